/*
 * Binds perXml as text to parameter 1 and wcode to parameter 2 of a shared update, then runs it
 * inside a transaction. The compiled statement is borrowed with acquire and returned in the outer
 * finally, even if the update or the transaction throws.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

class UpdateValueCallable(
    private val `__db`: RoomDatabase,
    private val `__updateValueStatement`: SharedSQLiteStatement,
    private val perXml: String,
    private val wcode: Int
) : Callable<Unit> {
    override fun call() {
        val _stmt: SupportSQLiteStatement = `__updateValueStatement`.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, perXml)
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
            `__updateValueStatement`.release(_stmt)
        }
    }
}
