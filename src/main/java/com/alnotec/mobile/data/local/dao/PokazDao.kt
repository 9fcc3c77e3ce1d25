package com.alnotec.mobile.data.local.dao

import androidx.sqlite.db.SimpleSQLiteQuery
import com.alnotec.mobile.data.local.entity.PokazEntity
import kotlinx.coroutines.flow.Flow

/**
 * DAO over tblPokaz (meters of the population). Most reads take the fsbdvcode of the section;
 * writes match rows by wcode.
 */
interface PokazDao {

    // ── dashboard and summary ──────────────────────────────────────────

    suspend fun getPokazCounts(fsbdvcode: String): PokazDashboardCounts

    suspend fun getPaymentDays(fsbdvcode: String): List<DayAmount>

    suspend fun getPaymentsForDay(fsbdvcode: String, day: Int): List<PaymentDetail>

    suspend fun getSnytoPok(fsbdvcode: String): List<WhcodeStats>

    suspend fun getSnytoPlan(fsbdvcode: String): List<DayCount>

    suspend fun getSnytoFact(fsbdvcode: String): List<DayCount>

    suspend fun getLastUpdate(fsbdvcode: String): Long?

    suspend fun getLocalIwm(fsbdvcode: String): List<WhcodeLocalIwm>

    suspend fun countReadyToSend(fsbdvcode: String): Int

    // ── lookups ────────────────────────────────────────────────────────

    suspend fun getById(wcode: Int): PokazEntity?

    suspend fun getPokazEntity(wcode: Int): PokazEntity? = getById(wcode)

    suspend fun getByWcodes(wcodes: List<Int>): List<PokazEntity>

    suspend fun getPeriodByCode(fsbdvcode: String): Long?

    suspend fun getLastEventTime(fsbdvcode: String): Long? = getPeriodByCode(fsbdvcode)

    suspend fun getLatestPeriodTimestamp(fsbdvcode: String): Long? = getPeriodByCode(fsbdvcode)

    suspend fun periodStartOf(fsbdvcode: String): Long? = getPeriodByCode(fsbdvcode)

    suspend fun findPeriodByCode(fsbdvcode: String): Long? = getPeriodByCode(fsbdvcode)

    suspend fun getPhotoInfoByCode(fsbdvcode: String): List<RepairPhotoInfo>

    suspend fun getRepairPhotos(fsbdvcode: String): List<RepairPhotoInfo> = getPhotoInfoByCode(fsbdvcode)

    suspend fun getNullReadings(): List<NullReadingInfo>

    suspend fun getMissingPhotos(fsbdvcode: String): List<MeterPhotoInfo>

    suspend fun brandNames(): List<String>

    suspend fun getStreets(fsbdvcode: String): List<String>

    suspend fun existsByWarehouseCode(whcode: Int): Boolean

    suspend fun runRawQuery(query: SimpleSQLiteQuery): Int

    suspend fun countRows(query: SimpleSQLiteQuery): Int = runRawQuery(query)

    suspend fun loadByRawQuery(query: SimpleSQLiteQuery): List<PokazEntity>

    fun observeByRawQuery(query: SimpleSQLiteQuery): Flow<List<NaselRowKeyEntity>>

    // ── writes ─────────────────────────────────────────────────────────

    suspend fun insertAll(items: List<PokazEntity>)

    suspend fun clearUploadBuffer()

    /**
     * Clears before inserting, so the buffer ends up holding only items; swapping the two calls
     * would wipe the new rows.
     */
    suspend fun replaceAll(items: List<PokazEntity>) {
        clearUploadBuffer()
        insertAll(items)
    }

    /**
     * Stores a reading entered on the device: new count, date and user, nesnyt and upload back to
     * 0. The same transaction writes the 'reading' event to tblPokazJournal and a history row.
     */
    suspend fun saveReading(wcode: Int, currcount: Int, lastdate: Long, curruser: String)

    /**
     * Stores a reason instead of a reading, with its date and photo, and journals it as a
     * 'reason' event.
     */
    suspend fun saveReason(wcode: Int, idreason: Int, lastdate: Long, localFilePhoto: String, curruser: String)

    suspend fun resetReason(wcode: Int)

    suspend fun markUploaded(wcode: Int)

    suspend fun markPhotoUploaded(remotePath: String, wcode: Int)

    suspend fun savePhotoFromServer(wcode: Int, localPath: String, remotePath: String)

    suspend fun updatePhoto(wcode: Int, localPath: String, remotePath: String) =
        savePhotoFromServer(wcode, localPath, remotePath)

    suspend fun updatePhotoPath(path: String, wcode: Int)

    suspend fun updatePhotoLocalization(path: String, wcode: Int)

    suspend fun clearPhotoPath(wcode: Int)

    suspend fun clearPhotoPath(value: String, wcode: Int)

    suspend fun updateReadings(wcode: Int, currcount: Int, eventTime: Long)

    /**
     * Puts a reading from the server's reserve into a row that has none; rows that already hold a
     * reading keep it. Returns the number of rows changed.
     */
    suspend fun mergeServerReading(wcode: Int, newCurrcount: Int, newLastdate: Long?, idreason: Int, nesnyt: Boolean): Int
}
