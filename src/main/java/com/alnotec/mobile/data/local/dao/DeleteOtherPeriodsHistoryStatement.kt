/*
 * Shared statement that deletes every tblPokazHistory row whose period differs from the bound one.
 * Binding 7 keeps the period-7 rows, and rows with a NULL period also stay, because NULL != 7 is
 * not true in SQL.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

@Suppress("UNCHECKED_CAST")
internal class DeleteOtherPeriodsHistoryStatement(
    __db: RoomDatabase,
) : SharedSQLiteStatement(__db) {
    protected override fun createQuery(): String {
        val _query: String = "DELETE FROM tblPokazHistory WHERE period != ?"
        return _query
    }
}
