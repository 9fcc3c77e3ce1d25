/*
 * Makes a local zip backup in Downloads/clientsprnarch and records in SharedPreferences when and
 * what it saved. doWork fingerprints the photo set and compares it with the stored fingerprint,
 * and checks the time of the last database copy against a one-day window; if neither calls for a
 * copy, it returns success without writing. Otherwise it checkpoints the database, gets a writer
 * from openArchive (a plain file or a pending MediaStore entry), streams the entries through the
 * add extension, then commits or rolls back. The prefs are updated only after commit, so a failed
 * run leaves the next run to try again.
 */
package com.alnotec.mobile.util

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.domain.repository.AuthRepository
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Локальная резервная копия в Download/clientsprnarch (те же имена, что у ручных копий экрана
 * «Резервные копии»): полный архив `<код>_full_<дата>.zip` (msprn.db + Nasel/, Prom/) — только
 * когда фото изменились с прошлого полного; иначе `<код>_bd_<дата>.zip` с одной БД — раз в сутки.
 */
class BackupWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params), KoinComponent {

    /**
     * Koin resolves these lazily, on first use inside doWork.
     */
    private val authRepository: AuthRepository by inject()
    private val database: SprnDatabase by inject()

    override suspend fun doWork(): Result {
        // Photos are collected under this directory, so without it there is nothing to back up;
        // this is failure, not retry.
        val rootDir = applicationContext.getExternalFilesDir(null) ?: return Result.failure()
        val prefs = applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // Each entry pairs a photo file with the path it gets inside the zip.
        val photos = PhotoBackup.collectFiles(rootDir, emptyList(), emptyList()).entries
        // Count, total size and the newest change stand for the photo set.
        val photoStamp = "${photos.size}:${photos.sumOf { it.file.length() }}:${photos.maxOfOrNull { it.file.lastModified() } ?: 0}"
        // With no photos a run is never full. On the first run with photos the stored value is
        // null, so it is always full.
        val full = photos.isNotEmpty() && photoStamp != prefs.getString(KEY_PHOTOS, null)
        val now = System.currentTimeMillis()
        // The default of 0 makes the first run proceed. Example: last copy 23 hours ago, photos
        // unchanged: 23 h < 24 h, so the run is skipped.
        if (!full && now - prefs.getLong(KEY_DB_AT, 0L) < DAY_MS) {
            AppLogger.info("Резервная копия: изменений нет — пропуск", TAG)
            return Result.success()
        }
        return try {
            // If the user can't be read, the archive still gets written, with the "0000" prefix.
            val fsbdvcode = runCatching { authRepository.getUserInfo()?.fsbdvcode }.getOrNull() ?: "0000"
            // Moves WAL content into msprn.db before the file is read; a failed checkpoint is only
            // logged and the copy goes ahead.
            DbBackupSupport.checkpoint(database)
            val dbFile = DbBackupSupport.databaseFile(applicationContext)
            val stamp = SimpleDateFormat("dd_MM_yy_HH_mm_ss", Locale.getDefault()).format(Date(now))
            val zipName = "${fsbdvcode}_${if (full) "full" else "bd"}_$stamp.zip"
            // A null writer means the archive could not be created; this returns failure, not
            // retry.
            val writer = openArchive(zipName)
            if (writer == null) {
                AppLogger.error("Резервная копия: не удалось создать файл в Downloads", TAG)
                return Result.failure()
            }
            try {
                ZipOutputStream(BufferedOutputStream(writer.stream)).use { zip ->
                    if (dbFile.exists()) zip.add(dbFile, "msprn.db")
                    // A photo removed after collection makes add throw, so the whole archive is
                    // rolled back and retried.
                    if (full) photos.forEach { zip.add(it.file, it.entryName) }
                }
                writer.commit()
            } catch (e: Exception) {
                // Removes the partial file or MediaStore entry; the rethrow reaches the outer
                // catch, which returns retry.
                writer.rollback()
                throw e
            }
            // A full archive holds the database too, so it also counts as the daily one.
            val editor = prefs.edit().putLong(KEY_DB_AT, now)
            // The photo fingerprint is saved only after a full archive, so a database-only run
            // never hides a photo change.
            if (full) editor.putString(KEY_PHOTOS, photoStamp)
            editor.apply()
            AppLogger.info("Резервная копия: создан clientsprnarch/$zipName", TAG)
            Result.success()
        } catch (e: Exception) {
            AppLogger.error("Резервная копия: ошибка", TAG, e)
            // Write and zip errors end here and are retried, unlike the missing directory and
            // writer cases, which fail.
            Result.retry()
        }
    }

    /**
     * Writes one file as one zip entry with an 8 KB copy buffer; the caller's use block closes the
     * zip stream.
     */
    private fun ZipOutputStream.add(file: File, entryName: String) {
        putNextEntry(ZipEntry(entryName))
        file.inputStream().use { it.copyTo(this, 8192) }
        closeEntry()
    }

    /**
     * Новый zip в Download/clientsprnarch: файлом (Android ≤ 10 или есть доступ ко всем файлам),
     * иначе через MediaStore; null — файл создать не удалось.
     */
    private fun openArchive(fileName: String): PreUpdateBackup.Writer? {
        // Below Android 11, or with all-files access, the archive is written straight to the
        // public Downloads folder; otherwise MediaStore is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) {
            val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ARCHIVE_DIR)
            dir.mkdirs()
            val file = File(dir, fileName)
            // If the folder could not be made or the file can't be opened, this returns null.
            val out = runCatching { FileOutputStream(file) }.getOrNull() ?: return null
            return PreUpdateBackup.Writer(out, commit = { out.close() }, rollback = { runCatching { out.close() }; file.delete() })
        }
        val resolver = applicationContext.contentResolver
        val pending = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, fileName)
            put(MediaStore.Downloads.MIME_TYPE, "application/zip")
            put(MediaStore.Downloads.RELATIVE_PATH, "${Environment.DIRECTORY_DOWNLOADS}/$ARCHIVE_DIR")
            // The item stays pending until commit sets IS_PENDING to 0; rollback deletes it
            // instead.
            put(MediaStore.Downloads.IS_PENDING, 1)
        }
        val uri = resolver.insert(MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), pending) ?: return null
        // If the stream can't be opened, the inserted row is deleted so no empty pending item is
        // left.
        val out = resolver.openOutputStream(uri) ?: run { resolver.delete(uri, null, null); return null }
        return PreUpdateBackup.Writer(
            out,
            commit = {
                out.close()
                resolver.update(uri, ContentValues().apply { put(MediaStore.Downloads.IS_PENDING, 0) }, null, null)
            },
            rollback = { runCatching { out.close() }; resolver.delete(uri, null, null) },
        )
    }

    companion object {
        private const val TAG = "Резерв-копия"
        private const val PREFS = "backup_worker"
        private const val KEY_PHOTOS = "photos_stamp"
        private const val KEY_DB_AT = "db_backup_at"
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms.
         */
        private const val DAY_MS = 24 * 60 * 60 * 1000L
        private const val ARCHIVE_DIR = "clientsprnarch"

        /** Разовая резервная копия сейчас («data_backup_now»). */
        fun enqueue(context: Context) {
            // Needs battery and storage not low, and no network. With KEEP, a run of this name
            // that is still queued or running makes a new request a no-op.
            val request = OneTimeWorkRequestBuilder<BackupWorker>()
                .setConstraints(Constraints.Builder().setRequiresBatteryNotLow(true).setRequiresStorageNotLow(true).build())
                .build()
            WorkManager.getInstance(context)
                .enqueueUniqueWork("data_backup_now", ExistingWorkPolicy.KEEP, request)
        }
    }
}
