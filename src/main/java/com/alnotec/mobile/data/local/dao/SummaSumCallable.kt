/*
 * Reads the one aggregate row of the DAO's SUM query as a Long; COALESCE in that query turns an
 * empty match into 0, and a missing row also gives 0L.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.query

import java.util.concurrent.Callable

class SummaSumCallable(
    private val dao: VedomostDao_Impl,
    private val query: RoomSQLiteQuery,
) : Callable<Long> {
    override fun call(): Long {
        val database = dao.database
        val cursor = query(database, query, false, null)
        try {
            val result = if (cursor.moveToFirst()) cursor.getLong(0) else 0L
            return result
        } finally {
            cursor.close()
            query.release()
        }
    }
}
