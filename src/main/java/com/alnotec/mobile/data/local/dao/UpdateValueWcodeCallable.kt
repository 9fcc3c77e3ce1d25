/*
 * Binds value as text to placeholder 1 and wcode as a long to placeholder 2 of a shared update,
 * then runs it in its own transaction.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

class UpdateValueWcodeCallable(
    private val `__db`: RoomDatabase,
    private val `__updateValueWcodeStatement`: SharedSQLiteStatement,
    private val value: String,
    private val wcode: Int
) : Callable<Unit> {
    override fun call() {
        val _stmt: SupportSQLiteStatement = `__updateValueWcodeStatement`.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, value)
        _argIndex = 2
        _stmt.bindLong(_argIndex, wcode.toLong())
        try {
            `__db`.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                // Marking success before endTransaction is what commits. If executeUpdateDelete
                // throws, this line is skipped and the update rolls back.
                `__db`.setTransactionSuccessful()
            } finally {
                `__db`.endTransaction()
            }
        } finally {
            `__updateValueWcodeStatement`.release(_stmt)
        }
    }
}
