/*
 * Defines a reusable update that fills the new count, date, idreason and nesnyt and clears upload,
 * but only while new_currcount is NULL or negative. A stored 5 is kept, while NULL or -1 is
 * overwritten.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UpdateNewCountIfEmptyStatement(
    database: RoomDatabase
) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = """
        UPDATE tblPokaz
        SET new_currcount = ?, new_lastdate = ?,
            idreason = ?, nesnyt = ?, upload = 0
        WHERE wcode = ? AND (new_currcount IS NULL OR new_currcount < 0)
    """
}
