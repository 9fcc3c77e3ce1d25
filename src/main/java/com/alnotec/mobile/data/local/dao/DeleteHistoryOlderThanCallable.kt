/*
 * Runs the history delete for one period as a Callable, so that CoroutinesRoom can execute it. It
 * borrows the DAO's shared statement, binds the period, runs the delete inside a transaction and
 * then hands the statement back.
 */
package com.alnotec.mobile.data.local.dao

import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST")
internal class DeleteHistoryOlderThanCallable(
    private val `this`: PokazHistoryDao_Impl,
    private val period: Long,
) : Callable<Unit> {
    public override fun call(): Unit {
        // This statement deletes rows whose period differs from the bound one, so binding 7 leaves
        // only period-7 history.
        val _stmt: SupportSQLiteStatement = `this`.__preparedStmtOfDeleteByPeriod.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, period)
        try {
            `this`.__db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                // If the delete throws, this line is skipped, and endTransaction then rolls the
                // delete back.
                `this`.__db.setTransactionSuccessful()
            } finally {
                `this`.__db.endTransaction()
            }
        } finally {
            `this`.__preparedStmtOfDeleteByPeriod.release(_stmt)
        }
    }
}
