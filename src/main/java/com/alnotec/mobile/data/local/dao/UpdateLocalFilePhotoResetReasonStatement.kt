/*
 * Defines a reusable update that sets local_file_photo from parameter 1 and idreason to -1 for
 * rows whose wcode equals parameter 2.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UpdateLocalFilePhotoResetReasonStatement(
    database: RoomDatabase
) : SharedSQLiteStatement(database) {
    override fun createQuery(): String =
        "UPDATE tblPokaz SET local_file_photo = ?, idreason = -1 WHERE wcode = ?"
}
