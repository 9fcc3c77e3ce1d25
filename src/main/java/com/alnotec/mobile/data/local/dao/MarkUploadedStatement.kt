/*
 * Shared statement that sets upload to 1 on the tblPokaz row with the bound wcode; an unknown
 * wcode changes nothing.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

@Suppress("UNCHECKED_CAST")
internal class MarkUploadedStatement(
    __db: RoomDatabase,
) : SharedSQLiteStatement(__db) {
    protected override fun createQuery(): String {
        val _query: String = "UPDATE tblPokaz SET upload = 1 WHERE wcode = ?"
        return _query
    }
}
