/*
 * Binds currcount, dateSet and wcode, in that order, to a shared three-placeholder update and runs
 * it in its own transaction. This order matches the new_currcount, new_lastdate and wcode
 * placeholders of UpdateNewCountDateResetReasonStatement. A statement ordered differently would
 * write these values into the wrong columns.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

class UpdateCurrCountCallable(
    private val `__db`: RoomDatabase,
    private val `__updateCurrCountStatement`: SharedSQLiteStatement,
    private val currcount: Int,
    private val dateSet: Long,
    private val wcode: Int
) : Callable<Unit> {
    override fun call() {
        val _stmt: SupportSQLiteStatement = `__updateCurrCountStatement`.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, currcount.toLong())
        _argIndex = 2
        // dateSet is a non-null Long, so this path never stores a NULL date.
        _stmt.bindLong(_argIndex, dateSet)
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
            `__updateCurrCountStatement`.release(_stmt)
        }
    }
}
