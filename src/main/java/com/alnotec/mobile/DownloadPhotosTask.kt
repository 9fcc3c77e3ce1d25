/*
 * Runs the photo download for the signed-in user. With no user it reports failure at once.
 * Otherwise it repairs photo paths, then runs the logs and sync downloads in order, feeding
 * progress to progressCallback through UI-thread posters tagged 0 and 1. Both results are merged
 * and passed to callback on the main thread inside NonCancellable, so the caller hears back even
 * after cancellation.
 */
package com.alnotec.mobile

import app.support.PathFixNotifier
import app.support.UiThreadPoster
import com.alnotec.mobile.domain.usecase.DownloadPhotosResult
import com.alnotec.mobile.util.AppLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/** Repairs photo paths, downloads photos and prom photos in turn, then reports a combined result on main. */
class DownloadPhotosTask(
    private val activity: MainActivity,
    private val callback: (Boolean, String) -> Unit,
    private val progressCallback: (text: Any?, progress: Any?, summary: Any?) -> Unit,
) {
    suspend fun run() {
        val authRepo = activity.authRepository.value
        val currentUser = authRepo.getUserInfo()
        if (currentUser == null) {
            withContext(NonCancellable + Dispatchers.Main) {
                callback(false, "Пользователь не авторизован")
            }
            return
        }
        val fsbdvcode = currentUser.fsbdvcode

        // Repair photo paths first; a failure is logged and the download goes on
        try {
            activity.runOnUiThread(PathFixNotifier(progressCallback))
            activity.reserveDependency.value.execute(fsbdvcode)
        } catch (e: CancellationException) {
            // Rethrown so that cancellation during repair stops the task instead of being logged
            // as a repair failure.
            throw e
        } catch (e: Exception) {
            AppLogger.error("Принять фото: предварительный Repair упал", "Фото", e)
        }

        // Nullable so that a cancellation keeps whatever finished; if logs completes and sync is
        // cancelled, promResult stays null.
        var logsResult: DownloadPhotosResult? = null
        var promResult: DownloadPhotosResult? = null
        try {
            logsResult = activity.logsDependency.value.execute(fsbdvcode, UiThreadPoster(activity, progressCallback, 0) as (Int, Int, String) -> Unit)
            promResult = activity.syncDependency.value.execute(fsbdvcode, UiThreadPoster(activity, progressCallback, 1) as (Int, Int, String) -> Unit)
        } catch (e: CancellationException) {
            // cancelled, result falls through
        }

        // Report on the main thread even after cancellation
        withContext(NonCancellable + Dispatchers.Main) {
            val messages = listOfNotNull(logsResult?.message, promResult?.message)
                .filter { it.isNotBlank() }

            // If both results are null or blank, the list is empty, "" is blank, and the
            // cancellation text is used.
            val finalMessage = messages.joinToString(separator = "\n").ifBlank {
                "Скачивание отменено пользователем"
            }

            // Either success is enough; a failed logs download with a successful sync download
            // still reports true.
            val finalSuccess = logsResult?.success == true || promResult?.success == true

            callback(finalSuccess, finalMessage)
        }
    }
}
