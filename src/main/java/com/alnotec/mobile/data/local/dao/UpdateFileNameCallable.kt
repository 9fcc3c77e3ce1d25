/*
 * Writes a photo file name through a shared two-placeholder update, binding localFilePhoto first
 * and wcode second, then executes it inside a transaction. UpdateLocalFilePhotoStatement and
 * UpdateLocalFilePhotoResetReasonStatement both take their parameters in that order. With the
 * latter, the same call also sets idreason to -1.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

class UpdateFileNameCallable(
    private val `__db`: RoomDatabase,
    private val `__updateFileNameStatement`: SharedSQLiteStatement,
    private val localFilePhoto: String,
    private val wcode: Int
) : Callable<Unit> {
    override fun call() {
        val _stmt: SupportSQLiteStatement = `__updateFileNameStatement`.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, localFilePhoto)
        _argIndex = 2
        _stmt.bindLong(_argIndex, wcode.toLong())
        try {
            `__db`.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                `__db`.setTransactionSuccessful()
            } finally {
                `__db`.endTransaction()
            }
        } finally {
            `__updateFileNameStatement`.release(_stmt)
        }
    }
}
