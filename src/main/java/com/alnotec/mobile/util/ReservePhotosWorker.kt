/*
 * Uploads to the server only the photos its reserve manifest lacks or lists with another size.
 * doWork returns success when no one is logged in. Otherwise it fetches the manifest, splits the
 * collected photo entries into Nasel and Prom groups by comparing each local length with the
 * manifest's size for that file name, and sends each group in batches through send. A failed
 * manifest, a failed batch or any exception returns retry. Sent batches are not recorded locally;
 * the next run relies on the updated manifest to skip them.
 */
package com.alnotec.mobile.util

import android.content.Context
import android.util.Base64
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.alnotec.mobile.data.remote.SprnApi
import com.alnotec.mobile.data.remote.dto.PhotoBatchItem
import com.alnotec.mobile.data.remote.dto.PhotoBatchUploadRequest
import com.alnotec.mobile.domain.repository.AuthRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Резерв фото на сервер, только дельта: отправляются файлы SPRN/Nasel и SPRN/Prom, которых нет в
 * манифесте резерва сервера или чей размер там другой.
 */
class ReservePhotosWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params), KoinComponent {

    private val authRepository: AuthRepository by inject()
    private val sprnApi: SprnApi by inject()

    override suspend fun doWork(): Result {
        // The code is only a gate here; the upload itself doesn't use it.
        authRepository.loggedInFsbdvcode(TAG) ?: return Result.success()
        // Without the external files dir there are no photos to read, so the run fails.
        val rootDir = applicationContext.getExternalFilesDir(null) ?: return Result.failure()
        return try {
            val manifestResponse = sprnApi.getReserveManifest()
            val manifest = manifestResponse.body()?.data
            if (!manifestResponse.isSuccessful || manifest == null) {
                AppLogger.warn("Резерв фото: манифест недоступен (HTTP ${manifestResponse.code()}) — повтор позже", TAG)
                return Result.retry()
            }
            val photos = PhotoBackup.collectFiles(rootDir, emptyList(), emptyList()).entries
            // A name missing from the manifest gives null, which never equals a length, so new
            // files are always sent. Example: manifest 52,000 bytes, local 53,100 → resent.
            val nasel = photos.filter { it.entryName.startsWith("Nasel/") && manifest.nasel[it.file.name] != it.file.length() }
            val prom = photos.filter { it.entryName.startsWith("Prom/") && manifest.prom[it.file.name] != it.file.length() }
            var sent = 0
            // chunked(10) splits 23 files into 10, 10 and 3. The first failed batch ends the run,
            // so Prom batches are not tried after a Nasel failure.
            for (batch in nasel.chunked(BATCH)) {
                if (!send(batch, isProm = false)) return Result.retry()
                sent += batch.size
            }
            for (batch in prom.chunked(BATCH)) {
                if (!send(batch, isProm = true)) return Result.retry()
                sent += batch.size
            }
            // sent counts uploaded files; photos.size counts every collected entry.
            AppLogger.info("Резерв фото: отправлено $sent из ${photos.size}", TAG)
            Result.success()
        } catch (e: Exception) {
            AppLogger.error("Резерв фото: исключение", TAG, e)
            Result.retry()
        }
    }

    private suspend fun send(batch: List<PhotoBackup.Entry>, isProm: Boolean): Boolean {
        // Each file is read whole into memory and Base64-encoded, so a batch holds up to ten
        // encoded photos at once.
        val items = batch.map { entry ->
            PhotoBatchItem(
                // The meter code leads the file name (<wcode>_dd_MM_yy.jpg_); 0 when it does not.
                wcode = PhotoFiles.PATTERN.find(entry.file.name)?.groupValues?.get(1)?.toIntOrNull() ?: 0,
                filename = entry.file.name,
                base64data = Base64.encodeToString(entry.file.readBytes(), Base64.NO_WRAP),
            )
        }
        val request = PhotoBatchUploadRequest(items)
        val response = if (isProm) sprnApi.uploadReservePromPhotosBatch(request) else sprnApi.uploadReservePhotosBatch(request)
        // A batch counts as sent only with an HTTP success and success=true in the body.
        if (!response.isSuccessful || response.body()?.success != true) {
            AppLogger.warn("Резерв фото: HTTP ${response.code()} ${response.body()?.message.orEmpty()} — повтор позже", TAG)
            return false
        }
        return true
    }

    companion object {
        private const val TAG = "Резерв-фото"
        private const val BATCH = 10

        /** Разовый резерв фото сейчас («photos_reserve_now»). */
        fun enqueue(context: Context) = enqueueReserve<ReservePhotosWorker>(context, "photos_reserve_now")

        /** Резерв фото раз в 180 мин, первый запуск через минуту («photos_reserve»). */
        fun schedule(context: Context) = scheduleReserve<ReservePhotosWorker>(context, "photos_reserve", 180, 60)
    }
}
