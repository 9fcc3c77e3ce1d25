/*
 * Keeps meter photos under the app's external files directory, in separate folders for the
 * population and industrial lists, and moves them to and from the server. A download writes the
 * response body to a file and returns it with the server's remote path. Uploads go either in
 * base64 JSON batches or one multipart request per photo, as the batch setting says, and each item
 * yields its own result, so network and server errors come back as per-item failures rather than
 * exceptions.
 */
package com.alnotec.mobile.data.repository

import android.content.Context
import android.util.Base64
import com.alnotec.mobile.data.remote.SprnApi
import com.alnotec.mobile.data.remote.dto.PhotoBatchItem
import com.alnotec.mobile.data.remote.dto.PhotoBatchUploadRequest
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.repository.DownloadedPhoto
import com.alnotec.mobile.domain.repository.PhotoRepository
import com.alnotec.mobile.domain.repository.PhotoUploadBatchItemResult
import com.alnotec.mobile.domain.repository.PhotoUploadItem
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.util.AppLogger
import com.alnotec.mobile.util.PhotoFiles
import com.alnotec.mobile.util.writeAtomically
import kotlinx.coroutines.flow.first
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.util.Date

/**
 * Фото приборов в SPRN/Nasel и SPRN/Prom внешнего каталога приложения и их обмен с сервером.
 */
class PhotoRepositoryImpl(
    private val context: Context,
    private val api: SprnApi,
    private val settings: SettingsRepository,
) : PhotoRepository {

    /**
     * Creates the folder on every call, so callers get an existing directory.
     */
    override fun getPhotoDirectory(isProm: Boolean): File =
        File(context.getExternalFilesDir(null), "SPRN/${if (isProm) "Prom" else "Nasel"}").also { it.mkdirs() }

    override suspend fun downloadPhoto(
        barCode: String,
        fsbdgwid: Int,
        time: Long?,
        useXmlSearch: Boolean,
    ): ResultWrapper<DownloadedPhoto> = try {
        // useXmlSearch picks both the industrial endpoint and the Prom folder.
        val response = if (useXmlSearch) api.downloadPromPhoto(barCode, fsbdgwid) else api.downloadPhoto(barCode, fsbdgwid)
        val body = if (response.isSuccessful) response.body() else null
        if (body == null) {
            ResultWrapper.error("Фото не найдено на сервере", response.code())
        } else {
            val file = File(getPhotoDirectory(useXmlSearch), PhotoFiles.fileName(fsbdgwid, time?.let { Date(it) }))
            // An empty body is not kept as a photo.
            if (!file.writeAtomically { out -> body.byteStream().use { it.copyTo(out) } } || file.length() <= 0L) {
                file.delete()
                ResultWrapper.error("Фото не найдено на сервере")
            } else {
                // The remote path is the X-Remote-Path header, or empty when absent.
                ResultWrapper.success(DownloadedPhoto(file, response.headers()["X-Remote-Path"] ?: ""))
            }
        }
    } catch (e: Exception) {
        AppLogger.error("Скачивание фото wcode=$fsbdgwid", TAG, e)
        ResultWrapper.error("Ошибка скачивания фото: ${e.message}")
    }

    /**
     * Results follow input order. When onProgress returns false the loop stops and later items get
     * no result. Example: 25 items with batch size 10 report (10, 25), (20, 25), (25, 25).
     * batchSize must be positive, as chunked throws otherwise.
     */
    override suspend fun loadPhotos(
        list: ArrayList<PhotoUploadItem>,
        isProm: Boolean,
        batchSize: Int,
        onProgress: (Int, Int) -> Boolean,
    ): List<PhotoUploadBatchItemResult> {
        val results = ArrayList<PhotoUploadBatchItemResult>(list.size)
        if (settings.photoBatchUploadFlow.first()) {
            for (chunk in list.chunked(batchSize)) {
                results += uploadBatch(chunk, isProm)
                if (!onProgress(results.size, list.size)) break
            }
        } else {
            for (item in list) {
                results += uploadOne(item, isProm)
                if (!onProgress(results.size, list.size)) break
            }
        }
        return results
    }

    /**
     * Sends the file as part "file" typed image/jpeg and the wcode as plain text. Success needs
     * HTTP success, a body and its success flag; otherwise the body message or "HTTP <code>"
     * becomes the error.
     */
    private suspend fun uploadOne(item: PhotoUploadItem, isProm: Boolean): PhotoUploadBatchItemResult = try {
        val part = MultipartBody.Part.createFormData(
            "file", item.file.name, item.file.asRequestBody("image/jpeg".toMediaType())
        )
        val wcode = item.wcode.toString().toRequestBody("text/plain".toMediaType())
        val response = if (isProm) api.uploadPromPhoto(part, null, wcode) else api.uploadPhoto(part, null, wcode)
        val body = response.body()
        if (response.isSuccessful && body != null && body.success) {
            PhotoUploadBatchItemResult(item.wcode, body.remoteFilename, ok = true)
        } else {
            PhotoUploadBatchItemResult(item.wcode, error = body?.message?.ifBlank { null } ?: "HTTP ${response.code()}")
        }
    } catch (e: Exception) {
        PhotoUploadBatchItemResult(item.wcode, error = e.message ?: e.javaClass.simpleName)
    }

    /**
     * Each file is read whole into memory and base64-encoded without line breaks. A read or
     * network exception fails every item in the chunk through the catch. Items sharing a wcode get
     * the same server result.
     */
    private suspend fun uploadBatch(chunk: List<PhotoUploadItem>, isProm: Boolean): List<PhotoUploadBatchItemResult> = try {
        val request = PhotoBatchUploadRequest(chunk.map {
            PhotoBatchItem(it.wcode, it.file.name, Base64.encodeToString(it.file.readBytes(), Base64.NO_WRAP))
        })
        val response = if (isProm) api.uploadPromPhotosBatch(request) else api.uploadPhotosBatch(request)
        val body = response.body()
        if (response.isSuccessful && body != null && body.success) {
            // A photo the server does not report on counts as failed.
            val byWcode = body.results.associateBy { it.wcode }
            chunk.map { item ->
                val r = byWcode[item.wcode]
                if (r == null) PhotoUploadBatchItemResult(item.wcode, error = "Нет ответа сервера")
                else PhotoUploadBatchItemResult(item.wcode, r.remotePath, r.ok, r.error)
            }
        } else {
            // A rejected batch gives all of its items the same error.
            val error = body?.message?.ifBlank { null } ?: "HTTP ${response.code()}"
            chunk.map { PhotoUploadBatchItemResult(it.wcode, error = error) }
        }
    } catch (e: Exception) {
        AppLogger.error("Отправка пачки фото (${chunk.size})", TAG, e)
        chunk.map { PhotoUploadBatchItemResult(it.wcode, error = e.message ?: e.javaClass.simpleName) }
    }

    private companion object {
        const val TAG = "Фото"
    }
}
