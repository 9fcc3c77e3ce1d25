package com.alnotec.mobile.data.local.dao

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST")
internal class PokazDao_Impl56(
    private val dao: PokazDao_Impl,
    private val _statement: RoomSQLiteQuery
) : Callable<List<PaymentDetail>> {
    override fun call(): List<PaymentDetail> {
        val _cursor: Cursor = DBUtil.query(dao.__db, _statement, false)
        try {
            val _result: MutableList<PaymentDetail> = ArrayList<PaymentDetail>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: PaymentDetail
                // Arguments are named, so their order differs from the columns: docno is column 0,
                // nurname 1, status 2 and timestr 3.
                _item = PaymentDetail(
                    nurname = _cursor.getString(1),
                    timestr = _cursor.getString(3),
                    docno = _cursor.getInt(0),
                    status = _cursor.getInt(2)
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
