/*
 * Runs a shared update in a transaction with the wcode bound as its only parameter, so the
 * statement supplied must have exactly one placeholder. The statement is returned with release in
 * the outer finally, whether or not the execution succeeds.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

class ResetReasonCallable(
    private val `__db`: RoomDatabase,
    private val `__resetReasonStatement`: SharedSQLiteStatement,
    private val wcode: Int
) : Callable<Unit> {
    override fun call() {
        val _stmt: SupportSQLiteStatement = `__resetReasonStatement`.acquire()
        var _argIndex: Int = 1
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
            `__resetReasonStatement`.release(_stmt)
        }
    }
}
