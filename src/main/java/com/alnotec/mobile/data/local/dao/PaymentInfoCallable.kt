/*
 * Maps the first row of the DAO's last-payment query to a PaymentInfo, or to null when no row
 * qualifies, then closes the cursor and releases the pooled query.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.query

import java.util.concurrent.Callable

class PaymentInfoCallable(
    private val dao: VedomostDao_Impl,
    private val query: RoomSQLiteQuery,
) : Callable<PaymentInfo?> {
    override fun call(): PaymentInfo? {
        val database = dao.database
        val cursor = query(database, query, false, null)
        try {
            val result =
                if (cursor.moveToFirst()) {
                    // Columns are read by position, so the SELECT must list consname, summa and
                    // pdate in that order.
                    PaymentInfo(
                        consname = cursor.getString(0),
                        summa = cursor.getInt(1),
                        pdate = if (cursor.isNull(2)) null else cursor.getLong(2),
                    )
                } else {
                    null
                }
            return result
        } finally {
            cursor.close()
            query.release()
        }
    }
}
