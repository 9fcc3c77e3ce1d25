/*
 * Supplies the delete-all SQL that Room compiles into one statement and hands out through acquire
 * and release.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteAllVedomostStatement(
    database: RoomDatabase,
) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM tblVedomost"
}
