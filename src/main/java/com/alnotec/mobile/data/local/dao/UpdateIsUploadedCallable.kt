/*
 * Runs a five-parameter shared update in a transaction and returns how many rows it changed, so a
 * caller can tell whether any row matched. The parameters go in as currcount, the optional date,
 * idreason, the upload flag as 1 or 0, and uploadPokaz.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

class UpdateIsUploadedCallable(
    private val `__db`: RoomDatabase,
    private val `__updateIsUploadedStatement`: SharedSQLiteStatement,
    private val currcount: Int,
    private val replayUploadCurrentDate: Long?,
    private val idreason: Int,
    private val isUploadedTrue: Boolean,
    private val uploadPokaz: Int
) : Callable<Int?> {
    override fun call(): Int? {
        val _stmt: SupportSQLiteStatement = `__updateIsUploadedStatement`.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, currcount.toLong())
        _argIndex = 2
        // A null date is bound as SQL NULL, so parameter 2 always gets an explicit value.
        if (replayUploadCurrentDate == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindLong(_argIndex, replayUploadCurrentDate)
        }
        _argIndex = 3
        _stmt.bindLong(_argIndex, idreason.toLong())
        _argIndex = 4
        // For example, isUploadedTrue = true binds 1 to parameter 4 and false binds 0.
        val _tmp: Int = if (isUploadedTrue) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 5
        _stmt.bindLong(_argIndex, uploadPokaz.toLong())
        try {
            `__db`.beginTransaction()
            try {
                // The row count comes from executeUpdateDelete. The return passes through
                // endTransaction and release on its way out, so the caller gets the count only
                // after the change is committed.
                val _result: Int? = _stmt.executeUpdateDelete()
                `__db`.setTransactionSuccessful()
                return _result
            } finally {
                `__db`.endTransaction()
            }
        } finally {
            `__updateIsUploadedStatement`.release(_stmt)
        }
    }
}
