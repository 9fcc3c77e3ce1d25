/*
 * Implements the history DAO on Room: inserts go through the entity insertion adapter, and deletes
 * reuse one shared statement through a Callable. Each suspend method passes its work to
 * CoroutinesRoom.execute with the transaction flag set, so it normally runs on Room's transaction
 * dispatcher. The fields are internal so that DeleteHistoryOlderThanCallable can reach the
 * database and the statement.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import java.util.concurrent.Callable
import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.data.local.entity.PokazHistoryEntity

@Suppress("UNCHECKED_CAST")
internal class PokazHistoryDao_Impl(
    __db: SprnDatabase,
) : PokazHistoryDao {
    internal val __db: RoomDatabase

    internal val __insertionAdapterOfPokazHistoryEntity: EntityInsertionAdapter<PokazHistoryEntity>

    internal val __preparedStmtOfDeleteByPeriod: SharedSQLiteStatement
    init {
        this.__db = __db
        this.__insertionAdapterOfPokazHistoryEntity = PokazHistoryInsertionAdapter(__db)
        // The delete-all statement is created but not kept.
        // Only this statement is kept, because deleteOlderThan is the only method here that needs
        // one.
        this.__preparedStmtOfDeleteByPeriod = DeleteOtherPeriodsHistoryStatement(__db)
        DeleteAllPokazHistoryStatement(__db)
    }

    public override suspend fun insert(entry: PokazHistoryEntity): Long {
        return CoroutinesRoom.execute(__db, true, Callable<Long> {
            __db.beginTransaction()
            try {
                // insertAndReturnId gives the row id. Because the adapter uses INSERT OR REPLACE,
                // an entry that clashes on a unique key replaces the old row instead of failing.
                val _result = __insertionAdapterOfPokazHistoryEntity.insertAndReturnId(entry)
                __db.setTransactionSuccessful()
                _result
            } finally {
                __db.endTransaction()
            }
        })
    }

    public override suspend fun deleteOlderThan(period: Long): Unit {
        return CoroutinesRoom.execute(__db, true, DeleteHistoryOlderThanCallable(this, period))
    }
}
