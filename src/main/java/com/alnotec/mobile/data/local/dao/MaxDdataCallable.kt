/*
 * Reads column 0 of the first row as a nullable Long, for the DAO's MAX(ddata) lookup.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.query

import java.util.concurrent.Callable

class MaxDdataCallable(
    private val dao: VedomostDao_Impl,
    private val query: RoomSQLiteQuery,
) : Callable<Long?> {
    override fun call(): Long? {
        val database = dao.database
        val cursor = query(database, query, false, null)
        try {
            // MAX with no matching rows still returns one row holding NULL, which becomes null
            // here instead of 0.
            val result = if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
            return result
        } finally {
            cursor.close()
            query.release()
        }
    }
}
