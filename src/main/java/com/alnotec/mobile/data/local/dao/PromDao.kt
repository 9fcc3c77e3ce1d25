package com.alnotec.mobile.data.local.dao

import androidx.sqlite.db.SimpleSQLiteQuery
import com.alnotec.mobile.data.local.entity.PromEntity
import kotlinx.coroutines.flow.Flow

interface PromDao {
    fun observeByCode(fsbdvcode: String): Flow<List<PromEntity>>

    suspend fun insertAll(items: List<PromEntity>)

    suspend fun deleteAll()

    // Clears the table, then inserts the given rows
    suspend fun replaceAll(items: List<PromEntity>) {
        // Order matters: deleting after inserting would also wipe the new rows. The two calls are
        // separate, so a failing insertAll leaves the table empty.
        deleteAll()
        insertAll(items)
    }

    /**
     * Marks each listed wcode as uploaded; PromDao_Impl runs the loop in one transaction.
     */
    suspend fun deleteByIds(wcodes: ArrayList<Int>) {
        for (wcode in wcodes) markUploaded(wcode)
    }

    suspend fun updateValues(wcode: Int, newCurrcount: Int, newLastdate: Long, curruser: String)

    /**
     * Stores a reading entered on the device (updateValues) and journals it as a 'reading' event
     * of a prom meter, in one transaction.
     */
    suspend fun saveReading(wcode: Int, newCurrcount: Int, newLastdate: Long, curruser: String)

    suspend fun markUploaded(wcode: Int)

    suspend fun updateLocalPhoto(localPath: String, wcode: Int)

    /** Photo-path repair writes the local path under this name. */
    suspend fun countByCodeAndWcode(localPath: String, wcode: Int) = updateLocalPhoto(localPath, wcode)

    suspend fun updateRemotePhoto(remotePath: String, wcode: Int)

    suspend fun updateLocalAndRemotePhoto(wcode: Int, localPath: String, remotePath: String)

    /** Photo downloads store both paths under this name. */
    suspend fun updateNameAndAddress(wcode: Int, localPath: String, remotePath: String) =
        updateLocalAndRemotePhoto(wcode, localPath, remotePath)

    suspend fun updateLocalPhotoUpload(localPath: String, wcode: Int)

    suspend fun getFirstByCode(fsbdvcode: String): List<PromEntity>

    /** Pending rows with a photo and no reading. */
    suspend fun getCountByCode(fsbdvcode: String): Int

    /** Pending rows with both a reading and a photo. */
    suspend fun getCountWithReadingAndPhoto(fsbdvcode: String): Int

    /** Pending rows with a reading and no photo. */
    suspend fun getCountByPeriod(fsbdvcode: String): Int

    suspend fun getPeriodByCode(fsbdvcode: String): Long?

    /** Dashboard totals: all prom meters and the done ones. */
    suspend fun getNameByCode(fsbdvcode: String): PromDashboardCounts?

    /** The row of a prom subscriber, looked up by aboncode. */
    suspend fun getCountByWcode(aboncode: Int): PromEntity?

    suspend fun getById(wcode: Int): PromEntity?

    /** wcode and period of the rows without a local photo; nothing is deleted. */
    suspend fun deleteByFsbdvcode(fsbdvcode: String): List<MeterPhotoInfo>

    suspend fun getAddressByCode(fsbdvcode: String): List<PromRepairPhotoInfo>

    suspend fun getRepairPhotos(fsbdvcode: String): List<PromRepairPhotoInfo> = getAddressByCode(fsbdvcode)

    fun observeQuery(query: SimpleSQLiteQuery): Flow<List<PromEntity>>
}
