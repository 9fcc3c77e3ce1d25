/*
 * Turns the single row of the DAO's summary query into a VedomostSummary, reading each aggregate
 * by position, then closes the cursor and releases the pooled query.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.query

import java.util.concurrent.Callable

class VedomostSummaryCallable(
    private val dao: VedomostDao_Impl,
    private val query: RoomSQLiteQuery,
) : Callable<VedomostSummary?> {
    override fun call(): VedomostSummary? {
        val database = dao.database
        val cursor = query(database, query, false, null)
        try {
            val result =
                if (cursor.moveToFirst()) {
                    // Indexes follow the SELECT order; the SUM columns are nullable because SUM
                    // over no rows yields NULL, while COUNT(*) at index 0 gives 0.
                    VedomostSummary(
                        totalSub = cursor.getInt(0),
                        totalDebt = if (cursor.isNull(1)) null else cursor.getLong(1),
                        debtGV = if (cursor.isNull(2)) null else cursor.getLong(2),
                        debtIWM = if (cursor.isNull(3)) null else cursor.getLong(3),
                        debtOWM = if (cursor.isNull(4)) null else cursor.getLong(4),
                        debtTO = if (cursor.isNull(5)) null else cursor.getLong(5),
                        debtNRC = if (cursor.isNull(6)) null else cursor.getLong(6),
                        debtSeti = if (cursor.isNull(7)) null else cursor.getLong(7),
                        people = if (cursor.isNull(8)) null else cursor.getInt(8),
                        disconnected = cursor.getInt(9),
                        kOplate = if (cursor.isNull(10)) null else cursor.getLong(10),
                    )
                } else {
                    null
                }
            return result
        } finally {
            cursor.close()
            query.release()
        }
    }
}
