package com.alnotec.mobile.data.local.dao

import androidx.sqlite.db.SimpleSQLiteQuery
import kotlinx.coroutines.flow.Flow

interface PokazDao {

    suspend fun selectPokaz(local_file_photo: String): Int?

    suspend fun loadPendingPayments(): List<PaymentDetail>

    suspend fun clearAllPayments()

    suspend fun clearPaymentForCons(conscode: Int)

    suspend fun selectByPath(local_file_photo: String): PokazUpload?

    suspend fun findConsNameByAddress(adres: String): String?

    suspend fun findWcodeByPath(local_file_photo: String): Int?

    suspend fun findPhotoWcode(localfilePhoto: String): Int?

    suspend fun markPhotoUploaded(localfilePhoto: String, wcode: Int)

    suspend fun deleteLocalPhoto(path: String)

    suspend fun deletePhotoByWcode(wcode: Int)

    suspend fun updatePhotoLocalization(path: String, wcode: Int)

    suspend fun selectPhotoWcode(path: String): Int?

    suspend fun selectPhotoState(path: String): PhotoSyncState?

    suspend fun bulkInsertPhotoRecords(records: List<PhotoUpload>)

    suspend fun bulkInsertPaySummary(records: List<PaySum>)

    suspend fun bulkInsertPayDetail(records: List<PayDetail>)

    suspend fun findPaymentsByCode(consCode: Int): List<PayDetail>

    suspend fun clearUploadBuffer()

    suspend fun selectPathByWcode(wcode: Int): String?

    fun observePhotoPath(parcelCode: Int): Flow<String?>

    suspend fun deleteListOfPhotos(items: List<String?>)

    suspend fun insertAll(items: List<PokazUpload>)

    suspend fun savePhotoFromServer(wcode: Int, localPath: String, remotePath: String)

    suspend fun markPhotoSaved(wcode: Int)

    /**
     * pdate may be null here, unlike in insertPayment.
     */
    suspend fun insertPokaz(wcode: Int, conscode: Int, pdate: Long?, summa: Int, photoUpload: Boolean)

    suspend fun insertPayment(conscode: Int, summa: Int, pdate: Long, consname: String)

    /**
     * Unlike insertPayment, this takes no consname, so the stored name is not passed in.
     */
    suspend fun updatePayment(conscode: Int, summa: Int, pdate: Long)

    suspend fun updatePokazWcode(path: String, wcode: Int)

    suspend fun deletePhotoByPathAndWcode(path: String, wcode: Int)

    suspend fun deletePokazByPath(path: String)

    suspend fun markPokazUploaded(path: String)

    suspend fun findConsCodeByAddress(adres: String): Int?

    suspend fun findAddressByName(consname: String): String?

    suspend fun findRemotePath(localPath: String): String?

    suspend fun findLocalPath(remotePath: String): String?

    suspend fun resetPhotoUpload(path: String)

    suspend fun findPhotoByPath(path: String): PhotoUpload?

    suspend fun deletePaymentsByName(consname: String)

    suspend fun countPhotosByPath(path: String): Int

    suspend fun runRawQuery(query: SimpleSQLiteQuery): Int

    suspend fun loadByRawQuery(query: SimpleSQLiteQuery): List<PokazUpload>

    fun observeByRawQuery(query: SimpleSQLiteQuery): Flow<List<PokazUpload>>

    /**
     * Clears before inserting, so the buffer ends up holding only items; swapping the two calls
     * would wipe the new rows.
     */
    suspend fun replaceAll(items: List<PokazUpload>) {
        clearUploadBuffer()
        insertAll(items)
    }

    /**
     * Saves each record and then marks it by wcode, one record at a time; an empty list does
     * nothing.
     */
    suspend fun savePhotosFromServerBatch(records: List<PhotoSaveRecord>) {
        for (record in records) {
            savePhotoFromServer(record.wcode, record.localPath, record.remotePath)
            // markPhotoSaved gets only the wcode, so it must follow the save of the same record.
            markPhotoSaved(record.wcode)
        }
    }
}
