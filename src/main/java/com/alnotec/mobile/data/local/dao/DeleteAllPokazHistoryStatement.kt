/*
 * A shared statement that Room compiles once and lends out through acquire and release, holding an
 * unconditional delete of tblPokazHistory.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

@Suppress("UNCHECKED_CAST")
internal class DeleteAllPokazHistoryStatement(
    __db: RoomDatabase,
) : SharedSQLiteStatement(__db) {
    protected override fun createQuery(): String {
        // Removes every history row.
        val _query: String = "DELETE FROM tblPokazHistory"
        return _query
    }
}
