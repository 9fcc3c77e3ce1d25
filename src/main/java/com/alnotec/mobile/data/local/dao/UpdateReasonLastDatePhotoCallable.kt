/*
 * Binds idreason, newLastDate, localFilePhoto and wcode, in that order, to a shared
 * four-placeholder statement and runs it in one transaction. Whatever columns the statement writes
 * are therefore committed or rolled back together. The statement's placeholders must follow the
 * same order as this binding.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

class UpdateReasonLastDatePhotoCallable(
    private val `__db`: RoomDatabase,
    private val `__updateReasonLastDatePhotoStatement`: SharedSQLiteStatement,
    private val idreason: Int,
    private val newLastDate: Long,
    private val localFilePhoto: String,
    private val wcode: Int
) : Callable<Unit> {
    override fun call() {
        val _stmt: SupportSQLiteStatement = `__updateReasonLastDatePhotoStatement`.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, idreason.toLong())
        _argIndex = 2
        // newLastDate is a non-null Long, so this path never stores a NULL date.
        _stmt.bindLong(_argIndex, newLastDate)
        _argIndex = 3
        _stmt.bindString(_argIndex, localFilePhoto)
        _argIndex = 4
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
            `__updateReasonLastDatePhotoStatement`.release(_stmt)
        }
    }
}
