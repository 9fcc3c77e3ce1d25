/*
 * Replaces the local database with a server reserve snapshot and pulls reserve photos alongside
 * it. The snapshot is downloaded and validated before anything local is touched. Photos are then
 * fetched in two passes, and the current file gets a timestamped safety copy. Only after the
 * connection is closed is the file swapped, so that order must hold.
 */
package com.alnotec.mobile.domain.usecase

import android.content.Context
import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.repository.SyncRepository
import com.alnotec.mobile.util.DbBackupSupport
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Восстановление с сервера: снимок БД и фото.
 *
 * Текущая БД сохраняется страховочной копией и заменяется скачанным снимком.
 */
class RestoreFromServerUseCase(
    private val context: Context,
    private val database: SprnDatabase,
    private val syncRepository: SyncRepository
) {

    /**
     * Success carries the summed photo count from both download passes, not anything about the
     * database.
     */
    sealed interface Outcome {
        data class Success(val details: Int) : Outcome
        data class Failure(val message: String) : Outcome
    }

    suspend fun execute(): Outcome {
        // 1. Скачиваем снимок БД, проверяем его и только потом подменяем текущую БД.
        val snap = syncRepository.downloadReserveDb()
        // Any wrapper variant other than Success or Error is reported as an unavailable reserve.
        val snapshotFile = when (snap) {
            is ResultWrapper.Success -> snap.data
            is ResultWrapper.Error -> return Outcome.Failure(snap.message)
            else -> return Outcome.Failure("Резерв недоступен")
        }
        // An invalid snapshot is deleted and the current database stays open and untouched.
        if (!DbBackupSupport.isValid(snapshotFile)) {
            snapshotFile.delete()
            return Outcome.Failure("Снимок БД повреждён")
        }

        // 2. Фото: два прохода, количество суммируется.
        var photos = 0
        // The two passes differ only in the first argument, and a failed pass just adds nothing:
        // 12 photos plus an error gives 12.
        syncRepository.downloadReservePhotos(false, false)
            .let { if (it is ResultWrapper.Success) photos += it.data }
        syncRepository.downloadReservePhotos(true, false)
            .let { if (it is ResultWrapper.Success) photos += it.data }

        // 3. Подмена БД. Делаем страховочную копию текущей, закрываем соединение,
        //    заменяем файл.
        val dbFile = DbBackupSupport.currentDbFile(context)
        try {
            // The copy is made only for an existing non-empty file, and any failure here is
            // swallowed, so the restore goes on without it.
            if (dbFile.exists() && dbFile.length() > 0) {
                DbBackupSupport.checkpoint(database)
                val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                    .format(Date())
                // For X.db the copy is X_prerestore_yyyyMMdd_HHmmss.db beside it; Locale.US keeps
                // the digits ASCII.
                val pre = File(dbFile.parentFile, dbFile.nameWithoutExtension + "_prerestore_$stamp.db")
                dbFile.copyTo(pre, overwrite = true)
            }
        } catch (e: Throwable) { /* best-effort */ }

        // The connection must be closed before the file is deleted, and a failing close is
        // ignored.
        runCatching { database.close() }

        return try {
            DbBackupSupport.prepare(dbFile)
            if (dbFile.exists()) dbFile.delete()
            // If renaming fails, the snapshot is copied over and then deleted instead.
            if (!snapshotFile.renameTo(dbFile)) {
                snapshotFile.copyTo(dbFile, overwrite = true)
                snapshotFile.delete()
            }
            DbBackupSupport.prepare(dbFile)
            Outcome.Success(photos)
        } catch (e: Exception) {
            // A null exception message falls back to a fixed text.
            Outcome.Failure(e.message ?: "Ошибка подмены БД")
        }
    }
}
