/*
 * Runs a raw query and turns every row into an entity through the DAO's entity cursor converter,
 * returning the entities as List<Any?> in row order. Only the cursor is closed, because a
 * SimpleSQLiteQuery does not come from Room's query pool.
 */
package com.alnotec.mobile.data.local.dao

import android.database.Cursor
import androidx.room.util.query
import androidx.sqlite.db.SimpleSQLiteQuery
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST")
internal class RawPokazEntitiesCallable(
    private val dao: PokazDao_Impl,
    private val _statement: SimpleSQLiteQuery
) : Callable<List<Any?>> {
    override fun call(): List<Any?> {
        val _cursor: Cursor = query(dao.__db, _statement, false, null)
        try {
            val _result: MutableList<Any?> = ArrayList<Any?>(_cursor.count)
            while (_cursor.moveToNext()) {
                _result.add(dao.__entityCursorConverter_comSprnMobileDataLocalEntityPokazEntity(_cursor))
            }
            return _result
        } finally {
            _cursor.close()
        }
    }
}
