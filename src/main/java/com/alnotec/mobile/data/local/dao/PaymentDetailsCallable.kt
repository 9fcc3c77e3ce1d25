/*
 * Reads one day's payments into PaymentDetail objects. PokazDao_Impl.getPaymentsForDay binds the
 * section code and the day, then passes the statement here. call reads the columns by position and
 * releases the statement in finally.
 */
package com.alnotec.mobile.data.local.dao

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST")
internal class PaymentDetailsCallable(
    private val dao: PokazDao_Impl,
    private val _statement: RoomSQLiteQuery
) : Callable<List<PaymentDetail>> {
    /**
     * No matching rows gives an empty list, and rows keep the query's ORDER BY pdate.
     */
    override fun call(): List<PaymentDetail> {
        val _cursor: Cursor = query(dao.__db, _statement, false, null)
        try {
            val _result: MutableList<PaymentDetail> = ArrayList<PaymentDetail>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: PaymentDetail
                // Columns follow the SELECT list: conscode 0, consname 1, summa 2 and adres 3.
                _item = PaymentDetail(
                    conscode = _cursor.getInt(0),
                    consname = _cursor.getString(1),
                    summa = _cursor.getInt(2),
                    adres = _cursor.getString(3)
                )
                // summa is read with getInt here, while PaymentDaysCallable reads its summed
                // amounts as Long.
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }
}
