package com.alnotec.mobile.data.repository

import com.alnotec.mobile.data.remote.dto.DataResponse
import com.alnotec.mobile.data.remote.dto.WcheapRecordDto
import com.alnotec.mobile.domain.repository.PhotoRepository
import com.alnotec.mobile.domain.repository.PhotoUploadItem
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import retrofit2.Response

/** One reading to send, from tblPokaz or tblProm. */
internal class UploadRow(
    val wcode: Int,
    val currcount: Int,
    val lastdate: Long?,
    val curruser: String,
    val photoUploaded: Boolean,
    val remotePhoto: String,
    val localPhoto: String,
) {
    fun toRecord(photo: String) = WcheapRecordDto(
        wcode = wcode,
        currcount = currcount,
        lastdate = lastdate?.let { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(it)) },
        curruser = curruser,
        photo = photo,
    )
}

/**
 * Sends the photos of [rows] that are not on the server yet and records each accepted one with
 * [markUploaded]. Returns the remote photo path per wcode, for photos sent before and now.
 */
internal suspend fun PhotoRepository.sendRowPhotos(
    rows: List<UploadRow>,
    isProm: Boolean,
    batchSize: Int,
    markUploaded: suspend (remotePath: String, wcode: Int) -> Unit,
): Map<Int, String> {
    val remote = rows.filter { it.photoUploaded }.associate { it.wcode to it.remotePhoto }.toMutableMap()
    val items = rows.filter { !it.photoUploaded && File(it.localPhoto).isFile }
        .mapTo(ArrayList()) { PhotoUploadItem(it.wcode, File(it.localPhoto)) }
    if (items.isEmpty()) return remote
    loadPhotos(items, isProm, batchSize).filter { it.ok }.forEach {
        markUploaded(it.remotePath, it.wcode)
        remote[it.wcode] = it.remotePath
    }
    return remote
}

/** The body of a reply the server accepted (2xx with success true), or null. */
internal fun <T> Response<DataResponse<T>>.acceptedBody(): DataResponse<T>? = body()?.takeIf { isSuccessful && it.success }
