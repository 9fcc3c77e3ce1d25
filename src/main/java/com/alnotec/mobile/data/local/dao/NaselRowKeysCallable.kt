/*
 * Runs a raw query and maps every row to a NaselRowKeyEntity of conscode and wcode. Columns are
 * looked up by name, so the query may return them in any order or with extra columns. A column
 * that is absent gets index -1 and fills that field with 0 on every row. The query is a
 * SimpleSQLiteQuery rather than a pooled one, so only the cursor is closed.
 */
package com.alnotec.mobile.data.local.dao

import android.database.Cursor
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SimpleSQLiteQuery
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST")
internal class NaselRowKeysCallable(
    private val dao: PokazDao_Impl,
    private val _statement: SimpleSQLiteQuery
) : Callable<List<NaselRowKeyEntity>> {
    override fun call(): List<NaselRowKeyEntity> {
        val _cursor: Cursor = query(dao.__db, _statement, false, null)
        try {
            val _cursorIndexOfConscode: Int = getColumnIndex(_cursor, "conscode")
            val _cursorIndexOfWcode: Int = getColumnIndex(_cursor, "wcode")
            val _result: MutableList<NaselRowKeyEntity> = ArrayList<NaselRowKeyEntity>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: NaselRowKeyEntity
                val _tmpConscode: Int
                // For example, a result holding conscode 12 but no wcode column yields
                // NaselRowKeyEntity(12, 0).
                if (_cursorIndexOfConscode == -1) {
                    _tmpConscode = 0
                } else {
                    _tmpConscode = _cursor.getInt(_cursorIndexOfConscode)
                }
                val _tmpWcode: Int
                if (_cursorIndexOfWcode == -1) {
                    _tmpWcode = 0
                } else {
                    _tmpWcode = _cursor.getInt(_cursorIndexOfWcode)
                }
                _item = NaselRowKeyEntity(_tmpConscode, _tmpWcode)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
        }
    }
}
