/*
 * Runs a raw SQL query built by the caller on the PokazDao_Impl database and turns the first cell
 * of its result into an Int, for counts and other single-value reads.
 */
package com.alnotec.mobile.data.local.dao

import android.database.Cursor
import androidx.room.util.query
import androidx.sqlite.db.SimpleSQLiteQuery
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST")
internal class RawQueryIntCallable(
    private val dao: PokazDao_Impl,
    private val _statement: SimpleSQLiteQuery
) : Callable<Int> {
    override fun call(): Int {
        val _cursor: Cursor = query(dao.__db, _statement, false, null)
        try {
            val _result: Int
            // Reads the first column of the first row. An empty result counts as 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0)
            } else {
                _result = 0
            }
            return _result
        } finally {
            // Closing in finally frees the cursor even when reading the column throws.
            _cursor.close()
        }
    }
}
