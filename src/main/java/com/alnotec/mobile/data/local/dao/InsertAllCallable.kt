/*
 * Inserts a whole list of PokazEntity rows through the insertion adapter inside one transaction.
 * Either every row is written or, if any insert throws, endTransaction rolls all of them back.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import com.alnotec.mobile.data.local.entity.PokazEntity
import java.util.concurrent.Callable

class InsertAllCallable(
    private val `__db`: RoomDatabase,
    private val `__insertAdapterOfPokazEntity`: EntityInsertionAdapter<PokazEntity>,
    private val entities: List<PokazEntity>
) : Callable<Unit> {
    override fun call() {
        `__db`.beginTransaction()
        try {
            `__insertAdapterOfPokazEntity`.insert(entities)
            `__db`.setTransactionSuccessful()
        } finally {
            `__db`.endTransaction()
        }
    }
}
