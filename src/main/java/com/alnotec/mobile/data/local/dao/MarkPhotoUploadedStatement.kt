/*
 * Shared statement that records an uploaded photo. It binds the remote path first and the wcode
 * second, sets photo_upload to 1 and leaves local_file_photo unchanged.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

@Suppress("UNCHECKED_CAST")
internal class MarkPhotoUploadedStatement(
    __db: RoomDatabase,
) : SharedSQLiteStatement(__db) {
    protected override fun createQuery(): String {
        val _query: String = "\n        UPDATE tblPokaz SET\n            remote_file_photo = ?,\n            photo_upload = 1\n        WHERE wcode = ?\n    "
        return _query
    }
}
