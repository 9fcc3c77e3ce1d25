/*
 * Reads the rows of a prepared Room query into RepairPhotoInfo objects by column position, then
 * closes the cursor and hands the pooled statement back to Room.
 */
package com.alnotec.mobile.data.local.dao

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST")
internal class RepairPhotoInfoCallable(
    private val dao: PokazDao_Impl,
    private val _statement: RoomSQLiteQuery
) : Callable<List<RepairPhotoInfo>> {
    /**
     * Columns are wcode at 0, period at 1 and localFilePhoto at 2. No rows gives an empty list.
     */
    override fun call(): List<RepairPhotoInfo> {
        val _cursor: Cursor = query(dao.__db, _statement, false, null)
        try {
            val _result: MutableList<RepairPhotoInfo> = ArrayList<RepairPhotoInfo>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: RepairPhotoInfo
                // Only period turns SQL NULL into null; wcode and localFilePhoto are read as they
                // are. The SELECT feeding this must list the three columns in exactly this order.
                _item = RepairPhotoInfo(
                    wcode = _cursor.getInt(0),
                    period = if (_cursor.isNull(1)) null else _cursor.getLong(1),
                    localFilePhoto = _cursor.getString(2)
                )
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            // Releasing in finally returns the RoomSQLiteQuery even when a read throws, so each
            // instance serves one call.
            _statement.release()
        }
    }
}
