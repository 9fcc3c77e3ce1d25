/*
 * Writes the whole list through the DAO's insertion adapter in one transaction, so an exception
 * partway through leaves none of the rows stored.
 */
package com.alnotec.mobile.data.local.dao

import com.alnotec.mobile.data.local.entity.VedomostEntity

import java.util.concurrent.Callable

class ReplaceAllCallable(
    private val dao: VedomostDao_Impl,
    private val list: List<VedomostEntity>,
) : Callable<Unit> {
    override fun call() {
        val database = dao.database
        database.beginTransaction()
        try {
            dao.insertionAdapter.insert(list)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
