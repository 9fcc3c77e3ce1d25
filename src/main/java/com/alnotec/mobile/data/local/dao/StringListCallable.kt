/*
 * Runs a prepared Room query and returns its first column as a list of strings, then closes the
 * cursor and releases the pooled statement.
 */
package com.alnotec.mobile.data.local.dao

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST")
internal class StringListCallable(
    private val dao: PokazDao_Impl,
    private val _statement: RoomSQLiteQuery
) : Callable<List<String>> {
    /**
     * Collects column 0 of every row as a string, in cursor order. No rows gives an empty list.
     */
    override fun call(): List<String> {
        val _cursor: Cursor = query(dao.__db, _statement, false, null)
        try {
            val _result: MutableList<String> = ArrayList<String>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: String
                _item = _cursor.getString(0)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            // Releasing in finally hands the statement back to Room even when a read fails, so
            // each instance serves a single call.
            _statement.release()
        }
    }
}
