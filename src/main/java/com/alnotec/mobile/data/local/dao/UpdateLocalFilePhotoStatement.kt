/*
 * Defines a reusable update that sets only local_file_photo, from parameter 1, for rows whose
 * wcode equals parameter 2.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UpdateLocalFilePhotoStatement(
    database: RoomDatabase
) : SharedSQLiteStatement(database) {
    override fun createQuery(): String =
        "UPDATE tblPokaz SET local_file_photo = ? WHERE wcode = ?"
}
