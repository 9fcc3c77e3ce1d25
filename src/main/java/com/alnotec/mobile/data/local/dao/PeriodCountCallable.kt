/*
 * Turns the single COUNT(*) row of the DAO's period query into an Int, giving 0 if the cursor has
 * no row, and closes the cursor and releases the query in every case.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.query

import java.util.concurrent.Callable

class PeriodCountCallable(
    private val dao: VedomostDao_Impl,
    private val query: RoomSQLiteQuery,
) : Callable<Int> {
    override fun call(): Int {
        val database = dao.database
        val cursor = query(database, query, false, null)
        try {
            val result = if (cursor.moveToFirst()) cursor.getInt(0) else 0
            return result
        } finally {
            cursor.close()
            query.release()
        }
    }
}
