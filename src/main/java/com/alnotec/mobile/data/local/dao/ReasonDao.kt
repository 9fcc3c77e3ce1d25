/*
 * Room access to tblReason: reads rows ordered by idreason, inserts with replace on conflict, and
 * deletes everything. replaceAll clears and then inserts within one transaction, so a failed
 * insert leaves the old rows in place.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.alnotec.mobile.data.local.entity.ReasonEntity

@Dao
interface ReasonDao {

    @Query("SELECT * FROM tblReason ORDER BY idreason")
    suspend fun getAll(): List<ReasonEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(reasons: List<ReasonEntity>)

    @Query("DELETE FROM tblReason")
    suspend fun deleteAll()

    @Transaction
    suspend fun replaceAll(reasons: List<ReasonEntity>) {
        deleteAll()
        insertAll(reasons)
    }
}
