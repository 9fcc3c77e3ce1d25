/*
 * Builds one DayCount per row from columns 0 and 1, both read as Int by position, in the order the
 * query returns them. The mapping matches the fact-day reader, so only the bound query tells the
 * two apart. The pooled query is released after one call.
 */
package com.alnotec.mobile.data.local.dao

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST")
internal class PlanDayCountsCallable(
    private val dao: PokazDao_Impl,
    private val _statement: RoomSQLiteQuery
) : Callable<List<DayCount>> {
    override fun call(): List<DayCount> {
        val _cursor: Cursor = query(dao.__db, _statement, false, null)
        try {
            val _result: MutableList<DayCount> = ArrayList<DayCount>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: DayCount
                _item = DayCount(
                    _cursor.getInt(0),
                    _cursor.getInt(1)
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
