/*
 * Defines a reusable update that writes new_currcount and new_lastdate from parameters 1 and 2 and
 * sets idreason to -1 where wcode equals parameter 3.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UpdateNewCountDateResetReasonStatement(
    database: RoomDatabase
) : SharedSQLiteStatement(database) {
    override fun createQuery(): String =
        "UPDATE tblPokaz SET new_currcount = ?, new_lastdate = ?, idreason = -1 WHERE wcode = ?"
}
