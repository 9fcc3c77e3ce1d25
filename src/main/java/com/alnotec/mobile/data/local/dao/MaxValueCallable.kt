/*
 * Reads one nullable Long from the first column of the first row. A missing row and a SQL NULL
 * both give null, so callers cannot tell them apart. The NULL check runs first because getLong
 * cannot report NULL. The pooled query is released after the call.
 */
package com.alnotec.mobile.data.local.dao

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST")
internal class MaxValueCallable(
    private val dao: PokazDao_Impl,
    private val _statement: RoomSQLiteQuery
) : Callable<Long?> {
    override fun call(): Long? {
        val _cursor: Cursor = query(dao.__db, _statement, false, null)
        try {
            val _result: Long?
            if (_cursor.moveToFirst()) {
                val _tmp: Long?
                if (_cursor.isNull(0)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getLong(0)
                }
                _result = _tmp
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }
}
