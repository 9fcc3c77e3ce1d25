/*
 * Clears the table by executing the DAO's shared delete statement inside a transaction that
 * commits only if the delete completes.
 */
package com.alnotec.mobile.data.local.dao

import java.util.concurrent.Callable

class DeleteAllCallable(
    private val dao: VedomostDao_Impl,
) : Callable<Unit> {
    override fun call() {
        val statementHolder = dao.deleteAllStatement
        val statement = statementHolder.acquire()
        val database = dao.database
        try {
            database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            // Runs after the transaction ends, even on failure, so the shared statement is handed
            // back for later acquire calls.
            statementHolder.release(statement)
        }
    }
}
