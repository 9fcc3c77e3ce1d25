/*
 * Reads the rows of the meters-without-reading query into NullReadingInfo values.
 * PokazDao_Impl.getNullReadings acquires that statement with no parameters and passes it here, and
 * call releases it once the cursor is closed.
 */
package com.alnotec.mobile.data.local.dao

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST")
internal class NullReadingsCallable(
    private val dao: PokazDao_Impl,
    private val _statement: RoomSQLiteQuery
) : Callable<List<NullReadingInfo>> {
    /**
     * Column 0 is wcode and column 1 is period. No rows gives an empty list.
     */
    override fun call(): List<NullReadingInfo> {
        val _cursor: Cursor = query(dao.__db, _statement, false, null)
        try {
            val _result: MutableList<NullReadingInfo> = ArrayList<NullReadingInfo>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: NullReadingInfo
                // isNull is checked first, so a NULL period stays null instead of being read as a
                // number.
                _item = NullReadingInfo(
                    wcode = _cursor.getInt(0),
                    period = if (_cursor.isNull(1)) null else _cursor.getLong(1)
                )
                _result.add(_item)
            }
            return _result
        } finally {
            // The cursor is closed and the statement released even when a row fails to read.
            _cursor.close()
            _statement.release()
        }
    }
}
