package com.alnotec.mobile.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.alnotec.mobile.data.local.entity.SectionEntity

@Dao
interface SectionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(section: SectionEntity)

    /**
     * Removes only this code's rows with synced = 0. Rows already marked synced stay.
     */
    @Query("DELETE FROM tblSection WHERE fsbdvcode = :code AND synced = 0")
    suspend fun clearByCode(code: String, force: Boolean)

    @Query("DELETE FROM tblSection")
    suspend fun deleteAll()

    suspend fun getSection(): SectionEntity?
}
