/*
 * Runs a prepared query on the DAO's database and maps each row to WhcodeLocalIwm, for callers
 * that take a Callable. In finally the cursor is closed and the query released back to Room, even
 * when reading throws.
 */
package com.alnotec.mobile.data.local.dao

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST")
internal class LocalIwmCallable(
    private val dao: PokazDao_Impl,
    private val _statement: RoomSQLiteQuery
) : Callable<List<WhcodeLocalIwm>> {
    /**
     * Column 0 becomes wcode and column 1 becomes localIwm, both read as Int. No rows gives an
     * empty list.
     */
    override fun call(): List<WhcodeLocalIwm> {
        val _cursor: Cursor = query(dao.__db, _statement, false, null)
        try {
            // The cursor's row count pre-sizes the list, so adding the rows never has to grow it.
            val _result: MutableList<WhcodeLocalIwm> = ArrayList<WhcodeLocalIwm>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: WhcodeLocalIwm
                _item = WhcodeLocalIwm(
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
