/*
 * Fetches the meter photos that a site's records lack from the server into the app's SPRN/Nasel
 * folder. execute asks the DAO for records without a photo and asks the server which of them it
 * holds. It then passes chunks of the configured batch size to handleChunk, which gets one ZIP per
 * chunk. Whatever is still missing is fetched one photo at a time through handleRetryChunk. Both
 * handlers save through savePhoto and share, with execute, one Mutex, the failure counter and the
 * list of saved photos.
 */
package com.alnotec.mobile.domain.usecase

import android.content.Context
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.data.remote.SprnApi
import com.alnotec.mobile.data.remote.dto.PhotoDto
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.util.AppLogger
import com.alnotec.mobile.util.PhotoFiles
import com.alnotec.mobile.util.writeAtomically
import java.io.File
import java.io.InputStream
import java.util.Date
import java.util.concurrent.CancellationException
import java.util.zip.ZipInputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/** Фото, сохранённое в папку и записанное в tblPokaz. */
data class SyncedPhotoInfo(val wcode: Int, val localPath: String, val remotePath: String)

/**
 * «Принять фото» населения: приборы участка без локального фото, которые есть на сервере,
 * скачиваются пачками (ZIP, по три пачки одновременно); не пришедшие — повторно по одному.
 */
class DownloadPhotosUseCase(
    private val context: Context,
    private val api: SprnApi,
    private val pokazDao: PokazDao,
    private val settings: SettingsRepository,
) {
    /**
     * Returns success = false when the folder cannot be made, or on an error or cancellation
     * during the download. An empty list of missing photos is a success with nothing fetched.
     */
    suspend fun execute(fsbdvcode: String, onProgress: (Int, Int, String) -> Unit): DownloadPhotosResult =
        withContext(Dispatchers.IO) {
            val callId = AppLogger.startOperation("Принять фото (fsbdvcode=$fsbdvcode)", TAG)
            val photoDir = File(context.getExternalFilesDir(null), "SPRN/Nasel")
            if (!photoDir.exists() && !photoDir.mkdirs()) {
                AppLogger.failOperation("Принять фото", callId, TAG, "mkdirs failed")
                return@withContext DownloadPhotosResult(false, message = "Не удалось создать папку Nasel для фото.\nПроверьте разрешения приложения!")
            }
            val pending = pokazDao.getMissingPhotos(fsbdvcode)
            if (pending.isEmpty()) {
                AppLogger.finishOperation("Принять фото", callId, TAG, "0 к загрузке")
                return@withContext DownloadPhotosResult(true, message = "Все фото уже загружены.\nНет записей без фото для загрузки с сервера.")
            }

            // Which of them the server holds; if the list cannot be had, every one is asked for.
            var probeFailed = 0
            // A thrown call, an unsuccessful response and a null body all become null. The run
            // block then treats every pending record as available, as a PhotoDto.Data holding only
            // its wcode. CancellationException is rethrown, so stopping the job is not taken for a
            // missing list.
            val available = try {
                val response = api.getAvailablePhotos(fsbdvcode)
                if (response.isSuccessful) response.body()?.data else null
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }?.associateBy { it.wcode } ?: run {
                probeFailed = 1
                pending.associate { it.wcode to PhotoDto.Data(wcode = it.wcode) }
            }
            // Keeps the order of pending and drops records the server did not list. With 10
            // pending and 7 listed, 7 are requested and notOnServer is 3. After a failed probe all
            // are requested, so notOnServer is 0.
            val requested = pending.mapNotNull { available[it.wcode] }
            // Keyed by the wcode as a string, which is how savePhoto looks the names up.
            val fileNames = pending.associate { it.wcode.toString() to PhotoFiles.fileName(it.wcode, it.period?.let { p -> Date(p) }) }
            val notOnServer = pending.size - requested.size

            val failed = Ref.IntRef()
            val saved = Ref.ObjectRef<List<SyncedPhotoInfo?>>().apply { element = emptyList() }
            val mutex = Mutex()
            var done = 0
            var retried = false
            // Handlers call this under mutex, so done needs no other guard.
            val onChunkDone: (List<PhotoDto.Data>, String, String) -> Unit = { photos, _, status ->
                done += photos.size
                onProgress(done, requested.size, status)
            }
            try {
                // Read once for the whole run; a size below 1 makes chunked throw, which ends in
                // the error result. With 25 requested and a size of 10, the chunks hold 10, 10 and
                // 5.
                val batchSize = settings.photoBatchSizeFlow.first()
                // coroutineScope returns only when every coroutine started in it has finished, and
                // a failure in one cancels the rest.
                coroutineScope {
                    val chunks = requested.chunked(batchSize)
                    downloadPhotoChunks(this, chunks, failed, requested.size, "Фото", fileNames, photoDir, fsbdvcode, mutex, onChunkDone, saved)
                    // A photo counts as got only once savePhoto has written and linked it.
                    val got = saved.element.mapNotNullTo(HashSet()) { it?.wcode }
                    val retry = requested.filter { it.wcode !in got }
                    if (retry.isNotEmpty()) {
                        AppLogger.info("Принять фото: повтор по одному для ${retry.size}", TAG)
                        // The first pass counted these photos as failed. Resetting makes failed
                        // report only what the retry also lost, which failedAfterRetries then
                        // reuses.
                        failed.element = 0
                        retried = true
                        // With 10 requested and 3 left, progress resumes at 7 of 10.
                        done = requested.size - retry.size
                        downloadChunkLists(this, retry.chunked(batchSize), failed, retry, "Фото (повтор)", fileNames, photoDir, fsbdvcode, mutex, onChunkDone, saved)
                    }
                }
            } catch (e: CancellationException) {
                // Photos saved before cancellation stay in the folder and the records, so they are
                // counted.
                val received = saved.element.size
                return@withContext DownloadPhotosResult(false, received, total = pending.size, message = "Прервано пользователем. Принято: $received", wasCancelled = true)
            } catch (e: Exception) {
                AppLogger.error("Принять фото: исключение", TAG, e)
                return@withContext DownloadPhotosResult(false, saved.element.size, total = pending.size, message = "Ошибка: ${e.message}")
            }

            val received = saved.element.size
            val msg = buildString {
                append("Население: принято $received из ${pending.size}")
                if (notOnServer > 0) append(", нет на сервере $notOnServer")
                if (failed.element > 0) append(", ошибок ${failed.element}")
            }
            AppLogger.finishOperation("Принять фото", callId, TAG, "принято=$received не_на_сервере=$notOnServer ошибок=${failed.element}")
            DownloadPhotosResult(
                success = true,
                received = received,
                failed = failed.element,
                notOnServer = notOnServer,
                total = pending.size,
                message = msg,
                requested = requested.size,
                availableOnServer = if (probeFailed == 0) available.size else 0,
                availableProbeFailed = probeFailed,
                failedAfterRetries = if (retried) failed.element else 0,
            )
        }

    /** One ZIP request for the whole chunk; photos missing from the archive count as failed. */
    internal suspend fun handleChunk(
        failed: Ref.IntRef,
        remaining: Int,
        chunks: List<List<PhotoDto.Data>>,
        label: String,
        fileNames: Map<String, String>,
        photoDir: File,
        fsbdvcode: String,
        mutex: Mutex,
        onChunkDone: (photos: List<PhotoDto.Data>, label: String, status: String) -> Unit,
        saved: Ref.ObjectRef<List<SyncedPhotoInfo?>>,
        index: Int,
        chunk: List<PhotoDto.Data>,
    ) {
        var got = 0
        // An exception, an unsuccessful response or a null body leaves got at 0, so the whole
        // chunk counts as failed.
        try {
            val response = api.downloadPhotosBatch(fsbdvcode, chunk.map { it.wcode })
            val body = if (response.isSuccessful) response.body() else null
            if (body != null) {
                // Each entry carries the file name the server lists for the photo.
                val byName = chunk.associateBy { it.filename }
                ZipInputStream(body.byteStream()).use { zip ->
                    for (entry in generateSequence { zip.nextEntry }) {
                        // Only the part after the last slash is matched, and unmatched entries are
                        // skipped.
                        val data = byName[entry.name.substringAfterLast('/')] ?: continue
                        if (savePhoto(data, data.remotePath, zip, fileNames, photoDir, mutex, saved)) got++
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.error("Принять фото: пачка ${index + 1}", TAG, e)
        }
        // Chunks finish on several threads; the count and the progress move under the lock.
        mutex.withLock {
            // A chunk of 10 with 8 saved adds 2. For the first of 3 chunks out of 25 photos, the
            // status reads "Фото: 1/3 (всего 25)".
            failed.element += chunk.size - got
            onChunkDone(chunk, label, "$label: ${index + 1}/${chunks.size} (всего $remaining)")
        }
    }

    /** Photo by photo, for those a ZIP did not bring. */
    internal suspend fun handleRetryChunk(
        failed: Ref.IntRef,
        remaining: List<PhotoDto.Data>,
        chunks: List<List<PhotoDto.Data>>,
        label: String,
        fileNames: Map<String, String>,
        photoDir: File,
        fsbdvcode: String,
        mutex: Mutex,
        onChunkDone: (photos: List<PhotoDto.Data>, label: String, status: String) -> Unit,
        saved: Ref.ObjectRef<List<SyncedPhotoInfo?>>,
        index: Int,
        chunk: List<PhotoDto.Data>,
    ) {
        var got = 0
        for (data in chunk) {
            try {
                val response = api.downloadPhoto(fsbdvcode, data.wcode)
                // A skipped photo counts as failed below.
                val body = (if (response.isSuccessful) response.body() else null) ?: continue
                // When the header is sent, it replaces the path from the server's list.
                val remotePath = response.headers()["X-Remote-Path"] ?: data.remotePath
                if (body.byteStream().use { savePhoto(data, remotePath, it, fileNames, photoDir, mutex, saved) }) got++
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLogger.error("Принять фото: wcode=${data.wcode}", TAG, e)
            }
        }
        mutex.withLock {
            failed.element += chunk.size - got
            onChunkDone(chunk, label, "$label: ${index + 1}/${chunks.size} (всего ${remaining.size})")
        }
    }

    /** Writes the photo under its period name and links it to the meter; an empty file is dropped. */
    private suspend fun savePhoto(
        data: PhotoDto.Data,
        remotePath: String,
        source: InputStream,
        fileNames: Map<String, String>,
        photoDir: File,
        mutex: Mutex,
        saved: Ref.ObjectRef<List<SyncedPhotoInfo?>>,
    ): Boolean {
        // With no name for this wcode, nothing is written.
        val file = File(photoDir, fileNames[data.wcode.toString()] ?: return false)
        // A failed write or an empty file is deleted, so no zero-length photo gets linked.
        if (!file.writeAtomically { out -> source.copyTo(out) } || file.length() <= 0L) {
            file.delete()
            return false
        }
        // The record update and the append share one lock, so saved and the database stay in step
        // when chunks finish together.
        mutex.withLock {
            pokazDao.updatePhoto(data.wcode, file.absolutePath, remotePath)
            saved.element = saved.element + SyncedPhotoInfo(data.wcode, file.absolutePath, remotePath)
        }
        return true
    }

    private companion object {
        const val TAG = "Фото"
    }
}
