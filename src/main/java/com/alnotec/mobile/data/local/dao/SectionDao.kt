package com.alnotec.mobile.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.alnotec.mobile.data.local.entity.SectionEntity

@Dao
interface SectionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(section: SectionEntity)

    /**
     * Sets the "stay logged in" flag of this code's row.
     */
    suspend fun clearByCode(fsbdvcode: String, stayLogged: Boolean)

    suspend fun updatePeriod(fsbdvcode: String, period: Long?)

    /** Removes the stored section row (logout, or another user logging in). */
    suspend fun deleteSection()

    /**
     * Reads the stored section row (at most one), or null when none is stored. No row is removed.
     */
    suspend fun deleteAll(): SectionEntity?

    /** The session reads the stored section under this name. */
    suspend fun getSection(): SectionEntity? = deleteAll()
}
