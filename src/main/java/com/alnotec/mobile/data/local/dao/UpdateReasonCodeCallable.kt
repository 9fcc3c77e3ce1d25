/*
 * Binds NO_READING_CODE first and the wcode second to a shared two-placeholder update and runs it
 * in a transaction, so the statement's first placeholder always receives -1. Acquire and release
 * bracket the work, so the compiled statement is returned even if the update throws.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

class UpdateReasonCodeCallable(
    private val `__db`: RoomDatabase,
    private val `__resetReasonCodeStatement`: SharedSQLiteStatement,
    private val wcode: Int
) : Callable<Unit> {
    // Fixed value bound to the first parameter
    private val NO_READING_CODE: Int = -1

    override fun call() {
        val _stmt: SupportSQLiteStatement = `__resetReasonCodeStatement`.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, NO_READING_CODE.toLong())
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
            `__resetReasonCodeStatement`.release(_stmt)
        }
    }
}
