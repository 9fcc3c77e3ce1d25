/*
 * Runs a prepared single-column query on the DAO's database and copies column 0 of each row, in
 * cursor order, into a string list.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.query

import java.util.concurrent.Callable

class DistinctStrtNamesCallable(
    private val dao: VedomostDao_Impl,
    private val query: RoomSQLiteQuery,
) : Callable<List<String>> {
    override fun call(): List<String> {
        val database = dao.database
        val cursor = query(database, query, false, null)
        try {
            val result = ArrayList<String>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0))
            }
            return result
        } finally {
            cursor.close()
            // The query goes back to Room's pool here, so this callable must be run only once.
            query.release()
        }
    }
}
