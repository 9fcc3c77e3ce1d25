/*
 * Shared statement for a photo fetched from the server. It binds the local path, the remote path
 * and then the wcode, and sets photo_upload to 1 on that row.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

@Suppress("UNCHECKED_CAST")
internal class SavePhotoFromServerStatement(
    __db: RoomDatabase,
) : SharedSQLiteStatement(__db) {
    protected override fun createQuery(): String {
        val _query: String = "\n        UPDATE tblPokaz SET\n            local_file_photo = ?,\n            remote_file_photo = ?,\n            photo_upload = 1\n        WHERE wcode = ?\n    "
        return _query
    }
}
