/*
 * Writes PokazHistoryEntity rows for Room's insertion adapter. createQuery supplies the INSERT OR
 * REPLACE text, and bind fills its five parameters in column order.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.alnotec.mobile.data.local.entity.PokazHistoryEntity

@Suppress("UNCHECKED_CAST")
internal class PokazHistoryInsertionAdapter(
    __db: RoomDatabase,
) : EntityInsertionAdapter<PokazHistoryEntity>(__db) {
    /**
     * nullif sends an id of 0 as NULL, and OR REPLACE deletes any row that clashes on a unique key
     * before inserting.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `tblPokazHistory` (`id`,`wcode`,`currcount`,`lastdate`,`period`) VALUES (nullif(?, 0),?,?,?,?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: PokazHistoryEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.wcode.toLong())
        statement.bindLong(3, entity.currcount.toLong())
        // lastdate and period are nullable and are bound as SQL NULL when absent, just as period
        // is below.
        if (entity.lastdate == null) {
            statement.bindNull(4)
        } else {
            statement.bindLong(4, entity.lastdate)
        }
        if (entity.period == null) {
            statement.bindNull(5)
        } else {
            statement.bindLong(5, entity.period)
        }
    }
}
