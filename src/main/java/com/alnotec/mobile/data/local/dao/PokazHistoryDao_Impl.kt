package com.alnotec.mobile.data.local.dao

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import com.alnotec.mobile.data.local.SprnDatabase

@Suppress("UNCHECKED_CAST")
internal class PokazHistoryDao_Impl(
    __db: SprnDatabase,
) : PokazHistoryDao {
    internal val __db: RoomDatabase

    internal val __preparedStmtOfDeleteByPeriod: SharedSQLiteStatement
    init {
        this.__db = __db
        // The insert adapter and the delete-all statement are created but not kept.
        PokazHistoryDao_Impl1(__db)
        // Only this statement is kept, because deleteOlderThan is the only method here that needs
        // one.
        this.__preparedStmtOfDeleteByPeriod = PokazHistoryDao_Impl2(__db)
        PokazHistoryDao_Impl3(__db)
    }

    public override suspend fun deleteOlderThan(period: Long): Unit {
        // The true flag makes Room run the callable inside a transaction.
        return CoroutinesRoom.execute(__db, true, PokazHistoryDao_Impl6(this, period))
    }
}
