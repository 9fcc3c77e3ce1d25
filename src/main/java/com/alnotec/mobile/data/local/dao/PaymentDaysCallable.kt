/*
 * Maps each row to a DayAmount from an Int first column and a Long second column, keeping row
 * order. The second column is read with getLong, so values beyond the Int range survive, and no
 * rows give an empty list. The pooled query is released after the call.
 */
package com.alnotec.mobile.data.local.dao

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST")
internal class PaymentDaysCallable(
    private val dao: PokazDao_Impl,
    private val _statement: RoomSQLiteQuery
) : Callable<List<DayAmount>> {
    override fun call(): List<DayAmount> {
        val _cursor: Cursor = query(dao.__db, _statement, false, null)
        try {
            val _result: MutableList<DayAmount> = ArrayList<DayAmount>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: DayAmount
                _item = DayAmount(
                    _cursor.getInt(0),
                    _cursor.getLong(1)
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
