/*
 * Shared Room statement, without parameters, that removes every row of tblPokaz; callers acquire
 * it, execute it and then release it for reuse.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

@Suppress("UNCHECKED_CAST")
internal class DeleteAllPokazStatement(
    __db: RoomDatabase,
) : SharedSQLiteStatement(__db) {
    protected override fun createQuery(): String {
        val _query: String = "DELETE FROM tblPokaz"
        return _query
    }
}
