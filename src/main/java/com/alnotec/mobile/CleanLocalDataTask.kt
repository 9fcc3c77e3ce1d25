package com.alnotec.mobile

import com.alnotec.mobile.data.local.LambdaDispatcher
import com.alnotec.mobile.data.repository.SyncRepositoryImpl
import com.alnotec.mobile.util.AppLogger
import com.alnotec.mobile.util.PhotoArchive

/** "Очистка всех локальных данных": archive photos, then clear the local database. */
class CleanLocalDataTask(private val activity: MainActivity) {
    suspend fun run() {
        // Throws ClassCastException if the dependency is not a SyncRepositoryImpl.
        val syncRepo = activity.backupDependency.value as SyncRepositoryImpl
        val startTime = AppLogger.startOperation("Очистка всех локальных данных", "БД")
        // A failed archive is logged and counted as zero archived photos
        val archived = try {
            PhotoArchive.archivePhotos(syncRepo.context, LambdaDispatcher(3))
        } catch (e: Throwable) {
            AppLogger.error("Очистка данных: не удалось заархивировать фото", "БД", e)
            0
        }
        // Archiving runs first. Because every Throwable is caught above, the database is still
        // cleared when archiving fails.
        syncRepo.database.clearAll()
        // The summary records the archived count, which is 0 when archiving failed.
        AppLogger.endOperation(
            "Очистка всех локальных данных",
            startTime,
            "БД",
            "архивировано фото=$archived",
        )
    }
}
