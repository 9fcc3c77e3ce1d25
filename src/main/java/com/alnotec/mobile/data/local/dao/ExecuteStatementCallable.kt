/*
 * Executes a parameterless shared update or delete inside a transaction. Nothing is bound, so the
 * statement supplied must contain no placeholders.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

class ExecuteStatementCallable(
    private val `__db`: RoomDatabase,
    private val `__deleteStatement`: SharedSQLiteStatement
) : Callable<Unit> {
    override fun call() {
        val _stmt: SupportSQLiteStatement = `__deleteStatement`.acquire()
        try {
            `__db`.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                // Without this mark, endTransaction rolls the change back, so an exception from
                // the execution leaves the table untouched.
                `__db`.setTransactionSuccessful()
            } finally {
                `__db`.endTransaction()
            }
        } finally {
            `__deleteStatement`.release(_stmt)
        }
    }
}
