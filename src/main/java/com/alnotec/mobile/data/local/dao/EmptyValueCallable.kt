/*
 * Runs a shared two-placeholder update in its own transaction, binding the EMPTY_VALUE string
 * first and the wcode second. The compiled statement is borrowed with acquire and bound before the
 * transaction opens. It is handed back in the outer finally, so it is released even when the
 * execution or the transaction throws.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

class EmptyValueCallable(
    private val `__db`: RoomDatabase,
    private val `__clearValueStatement`: SharedSQLiteStatement,
    private val wcode: Int
) : Callable<Unit> {
    // Fixed value bound to the first parameter
    private val EMPTY_VALUE: String = ""

    override fun call() {
        val _stmt: SupportSQLiteStatement = `__clearValueStatement`.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, EMPTY_VALUE)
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
            `__clearValueStatement`.release(_stmt)
        }
    }
}
