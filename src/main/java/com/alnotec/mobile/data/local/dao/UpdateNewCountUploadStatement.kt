/*
 * Defines a reusable update that unconditionally writes the new count, date and curruser for a
 * wcode and resets both nesnyt and upload to 0.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UpdateNewCountUploadStatement(
    database: RoomDatabase
) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = """
        UPDATE tblPokaz SET
            new_currcount = ?,
            new_lastdate = ?,
            curruser = ?,
            nesnyt = 0,
            upload = 0
        WHERE wcode = ?
    """
}
