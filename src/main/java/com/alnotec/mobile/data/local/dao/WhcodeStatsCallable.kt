/*
 * Maps each row to a WhcodeStats from its first three columns, all read as Int by position, so the
 * query must select them in constructor order. An empty result gives an empty list, and the pooled
 * query is released after the single call.
 */
package com.alnotec.mobile.data.local.dao

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST")
internal class WhcodeStatsCallable(
    private val dao: PokazDao_Impl,
    private val _statement: RoomSQLiteQuery
) : Callable<List<WhcodeStats>> {
    override fun call(): List<WhcodeStats> {
        val _cursor: Cursor = query(dao.__db, _statement, false, null)
        try {
            val _result: MutableList<WhcodeStats> = ArrayList<WhcodeStats>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: WhcodeStats
                _item = WhcodeStats(
                    _cursor.getInt(0),
                    _cursor.getInt(1),
                    _cursor.getInt(2)
                )
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }
}
