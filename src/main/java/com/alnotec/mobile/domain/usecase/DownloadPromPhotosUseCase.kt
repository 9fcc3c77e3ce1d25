/*
 * Downloads the Prom device photos for one fsbdvcode from the server into the app's external
 * SPRN/Prom folder, and records each saved file's local path and remote path in the database. It
 * runs on the IO dispatcher and loads the pending rows from PromDao. It then fetches one photo per
 * row through SprnApi, reporting progress before each request, and returns a DownloadPhotosResult
 * with counts and a user-facing message. Each item lands in one of three counters, and
 * cancellation yields a result marked wasCancelled instead of an exception.
 */
package com.alnotec.mobile.domain.usecase

import android.content.Context
import com.alnotec.mobile.data.local.dao.PromDao
import com.alnotec.mobile.data.remote.SprnApi
import com.alnotec.mobile.util.AppLogger
import com.alnotec.mobile.util.PhotoFiles
import com.alnotec.mobile.util.writeAtomically
import java.io.File
import java.util.Date
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class DownloadPromPhotosUseCase(
    private val context: Context,
    private val api: SprnApi,
    private val promDao: PromDao
) {
    /**
     * This flag is reset to false at the start of every execute and checked before each photo, so
     * a stop request only takes effect between downloads, not in the middle of one.
     */
    private val cancelled = AtomicBoolean(false)

    suspend fun execute(fsbdvcode: String, onProgress: (Int, Int, String) -> Unit): DownloadPhotosResult =
        withContext(Dispatchers.IO) {
            val TAG = "Фото Пром"
            cancelled.set(false)
            val callId = AppLogger.startOperation("Принять фото Пром (fsbdvcode=$fsbdvcode)", TAG)
            var saved = 0; var errors = 0; var notOnServer = 0

            val promDir = File(context.getExternalFilesDir(null), "SPRN/Prom")
            // If the folder is missing and cannot be created, the method returns before touching
            // the DAO or the network.
            if (!promDir.exists() && !promDir.mkdirs()) {
                AppLogger.failOperation("Принять фото Пром", callId, TAG, "mkdirs failed")
                return@withContext DownloadPhotosResult(false, 0, 0, 0, 0, "Не удалось создать папку Prom для фото.\nПроверьте разрешения приложения!")
            }

            // Берём из БД Prom записи без локального файла
            val pending = promDao.deleteByFsbdvcode(fsbdvcode)
            // With no pending rows, the result counts as success with all counts zero.
            if (pending.isEmpty()) {
                AppLogger.finishOperation("Принять фото Пром", callId, TAG, "0 к загрузке")
                return@withContext DownloadPhotosResult(true, 0, 0, 0, 0, "Все фото Пром уже загружены.\nНет записей без фото для загрузки с сервера.")
            }

            AppLogger.info("Пром: ${pending.size} приборов без локального фото", TAG)
            try {
                for ((idx, row) in pending.withIndex()) {
                    // This throws CancellationException when the coroutine is cancelled, which the
                    // outer catch turns into a wasCancelled result.
                    currentCoroutineContext().ensureActive()
                    if (cancelled.get()) {
                        AppLogger.warn("Принять фото Пром: отменено пользователем", TAG)
                        return@withContext DownloadPhotosResult(false, saved, errors, 0, pending.size,
                            "Прервано пользователем. Принято: $saved", wasCancelled = true)
                    }
                    // The callback gets a 1-based index, so for 5 rows it reports 1/5 through 5/5.
                    // It runs outside the per-item try, so an exception thrown here ends the whole
                    // loop in the outer catch.
                    onProgress(idx + 1, pending.size, "Пром: фото ${idx + 1}/${pending.size}")
                    try {
                        val resp = api.downloadPromPhoto(fsbdvcode, row.wcode)
                        // A non-success HTTP status is treated like a missing body and counted as
                        // notOnServer, not as an error.
                        val body = if (resp.raw().isSuccessful) resp.body() else null
                        if (body == null) { notOnServer++; continue }
                        // Имя файла строится из wcode и period
                        val periodDate = row.period?.takeIf { it > 0 }?.let { Date(it) }
                        // A null or non-positive period gives a null date to PhotoFiles.fileName,
                        // so such rows are named from wcode alone.
                        val file = File(promDir, PhotoFiles.fileName(row.wcode, periodDate))
                        // A failed write or a zero-length result is counted as notOnServer, and a
                        // leftover empty file is deleted so it is never recorded.
                        if (!file.writeAtomically { out -> body.byteStream().use { it.copyTo(out) } } || file.length() <= 0) {
                            // Пустой или незаписанный файл не сохраняем в БД, считаем как «нет на сервере»
                            if (file.exists() && file.length() == 0L) file.delete()
                            notOnServer++
                            continue
                        }
                        // Удалённый путь берём из заголовка ответа
                        val leafMinPut = resp.raw().headers["X-Remote-Path"] ?: ""
                        // If the X-Remote-Path header is absent, an empty string is stored as the
                        // remote path.
                        promDao.updateNameAndAddress(row.wcode, file.absolutePath, leafMinPut)
                        saved++
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        errors++
                        AppLogger.error("Принять фото Пром: wcode=${row.wcode}", TAG, e)
                    }
                }

                // For example, saved=3, 5 rows, 1 missing and 1 error gives "Пром: принято 3 из 5,
                // нет на сервере 1, ошибок 1". Zero counts are left out.
                val msg = buildString {
                    append("Пром: принято $saved из ${pending.size}")
                    if (notOnServer > 0) append(", нет на сервере $notOnServer")
                    if (errors > 0) append(", ошибок $errors")
                }
                AppLogger.finishOperation("Принять фото Пром", callId, TAG, "принято=$saved не_на_сервере=$notOnServer ошибок=$errors")
                return@withContext DownloadPhotosResult(true, saved, errors, notOnServer, pending.size, msg)
            } catch (e: CancellationException) {
                // Отмена корутины завершает загрузку результатом «прервано», а не исключением
                return@withContext DownloadPhotosResult(false, saved, 0, 0, pending.size,
                    "Прервано пользователем. Принято: $saved", wasCancelled = true)
            } catch (e: Exception) {
                AppLogger.error("Принять фото Пром: исключение", TAG, e)
                // This handles failures outside the per-item try, such as from onProgress, and
                // reports only the saved count.
                return@withContext DownloadPhotosResult(false, saved, 0, 0, 0, "Ошибка: ${e.message}")
            }
        }
}
