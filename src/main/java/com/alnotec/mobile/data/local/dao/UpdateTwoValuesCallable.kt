/*
 * Binds the two strings perXml and countDelivery, then the wcode, to a shared three-placeholder
 * update and executes it in its own transaction. The statement is released in the outer finally.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

class UpdateTwoValuesCallable(
    private val `__db`: RoomDatabase,
    private val `__updateTwoValuesStatement`: SharedSQLiteStatement,
    private val perXml: String,
    private val countDelivery: String,
    private val wcode: Int
) : Callable<Unit> {
    override fun call() {
        val _stmt: SupportSQLiteStatement = `__updateTwoValuesStatement`.acquire()
        var _argIndex: Int = 1
        // Both arguments are Strings, so swapping them at the call site still compiles but writes
        // each value into the other's placeholder.
        _stmt.bindString(_argIndex, perXml)
        _argIndex = 2
        _stmt.bindString(_argIndex, countDelivery)
        _argIndex = 3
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
            `__updateTwoValuesStatement`.release(_stmt)
        }
    }
}
