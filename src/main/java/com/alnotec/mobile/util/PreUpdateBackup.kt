/*
 * Packs the app's database, log files and photos into a zip archive in a Downloads subfolder
 * before a software update. createArchive chooses an output route by SDK level and wraps it in a
 * Writer whose commit and rollback either finalize or remove the entry. It then streams each file
 * in through addFileToZip. Photos from the Nasel and Prom folders are optionally limited to one
 * month: formatDateKey builds the month key and matchesBackupDate compares it with each file name.
 * The result is the relative archive path, or null when output cannot be opened or writing throws.
 */
package com.alnotec.mobile.util

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

// Бэкап локальной БД, логов и фото перед обновлением ПО.
// Архив кладётся в подкаталог `clientsprnarch` папки Downloads:
//   • API < 29: напрямую через File API в
//       `Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS)/clientsprnarch/<файл>.zip`;
//   • Android 10+ (API >= 29): через MediaStore с RELATIVE_PATH=Download/clientsprnarch и IS_PENDING=1,
//       после завершения записи флаг снимается.
// Имя файла плоское, например `<код>_pre-update_<dd_MM_yy_HH_mm_ss>.zip`.
object PreUpdateBackup {

    /**
     * Выходной поток архива вместе с действиями подтверждения (commit) и отката (rollback).
     * Так [createArchive] одинаково работает и с File-API-путём, и с MediaStore-путём.
     */
    data class Writer(
        val stream: OutputStream,
        val commit: () -> Unit,
        val rollback: () -> Unit
    )

    /**
     * dateMillis only filters photos; the archive name always uses the current time, so two calls
     * in the same second produce the same file name.
     */
    fun createArchive(context: Context, fsbdvcode: String, dateMillis: Long?): String? {
        val dateFmt = SimpleDateFormat("dd_MM_yy_HH_mm_ss", Locale.getDefault()).format(Date())
        /**
         * A blank or whitespace-only code becomes "0000", giving a name like
         * "0000_pre-update_<timestamp>.zip".
         */
        val safeCode = fsbdvcode.ifBlank { "0000" }
        val archiveFileName = "${safeCode}_pre-update_$dateFmt.zip"

        val sdkInt = Build.VERSION.SDK_INT

        // API < 29: File API; если файл открыть не удалось — архива не будет.
        // Android 10+ (API >= 29): MediaStore.
        val writer: Writer? = if (sdkInt < 29) {
            val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val archDir = File(downloadsDir, "clientsprnarch")
            // The mkdirs result is not checked; if the folder is still missing, the
            // FileOutputStream constructor throws and this branch yields null.
            if (!archDir.exists()) archDir.mkdirs()
            val archFile = File(archDir, archiveFileName)
            // Any exception while opening the file becomes a null writer, which is logged as an
            // error below.
            val fos = try {
                FileOutputStream(archFile)
            } catch (e: Exception) {
                null
            }
            if (fos != null) {
                Writer(
                    stream = fos,
                    commit = { runCatching { fos.close() } },
                    rollback = { runCatching { fos.close() }; runCatching { archFile.delete() } }
                )
            } else {
                null
            }
        } else {
            val resolver: ContentResolver = context.contentResolver
            val values = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, archiveFileName)
                put(MediaStore.Downloads.MIME_TYPE, "application/zip")
                put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/clientsprnarch")
                // IS_PENDING hides the new Downloads entry from other apps until commit resets it
                // to 0.
                if (sdkInt >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Downloads.IS_PENDING, 1) // 1 = пишется
                }
            }
            // insert creates the MediaStore row first; the content is written afterwards through
            // the stream opened on its uri.
            val uri = resolver.insert(MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values)
            if (uri != null) {
                val os = resolver.openOutputStream(uri)
                if (os != null) {
                    Writer(
                        stream = os,
                        commit = {
                            runCatching { os.close() }
                            if (sdkInt >= Build.VERSION_CODES.Q) {
                                val commitValues = ContentValues().apply {
                                    put(MediaStore.Downloads.IS_PENDING, 0) // 0 = готово
                                }
                                runCatching { resolver.update(uri, commitValues, null, null) }
                            }
                        },
                        rollback = {
                            runCatching { os.close() }
                            runCatching { resolver.delete(uri, null, null) }
                        }
                    )
                } else {
                    // The stream could not be opened, so the empty row is deleted to avoid leaving
                    // a placeholder entry without content.
                    resolver.delete(uri, null, null)
                    null
                }
            } else {
                null
            }
        }

        /**
         * Both routes fail into this single branch, so no archive work is attempted and the caller
         * receives null.
         */
        if (writer == null) {
            AppLogger.error(
                "PreUpdateBackup: не удалось открыть выход в Downloads",
                "Обновление ПО"
            )
            return null
        }

        return try {
            var totalBytes = 0L
            var entriesCount = 0
            // use closes the ZipOutputStream, which writes the zip directory and closes
            // writer.stream, before commit runs; commit's repeated close is wrapped in
            // runCatching, so any failure there is ignored.
            ZipOutputStream(BufferedOutputStream(writer.stream)).use { zip ->
                // Бэкап БД: сначала из externalFilesDir, иначе из getDatabasePath("msprn.db").
                var dbFile = File(context.getExternalFilesDir(null), "msprn.db")
                // Falls back to the standard database location when external files storage holds
                // no copy.
                if (!dbFile.exists()) {
                    dbFile = context.getDatabasePath("msprn.db")
                }
                if (dbFile.exists()) {
                    totalBytes += addFileToZip(zip, dbFile, "msprn.db")
                    entriesCount++
                }
                // Логи
                context.getExternalFilesDir("logs")?.takeIf { it.isDirectory }?.listFiles()?.forEach { log ->
                    if (log.isFile) {
                        totalBytes += addFileToZip(zip, log, "logs/${log.name}")
                        entriesCount++
                    }
                }
                // Фото — только за месяц dateMillis, если он задан.
                val dateKeyFilter: String? = formatDateKey(dateMillis)
                for (folderName in listOf("Nasel", "Prom")) {
                    val dir = File(context.getExternalFilesDir(null), "SPRN/$folderName")
                    if (!dir.exists() || !dir.isDirectory) continue
                    dir.listFiles()?.forEach { f ->
                        if (!f.isFile) return@forEach
                        // Files are skipped only when the key is set and the name matches the
                        // pattern for a different month.
                        if (dateKeyFilter != null && !matchesBackupDate(f.name, dateKeyFilter)) return@forEach
                        totalBytes += addFileToZip(zip, f, "$folderName/${f.name}")
                        entriesCount++
                    }
                }
            }
            // commit runs only after the zip is fully written, so an entry cleared from pending is
            // a complete archive.
            writer.commit()
            AppLogger.info(
                "PreUpdateBackup: создан -> clientsprnarch/$archiveFileName",
                "Обновление ПО", "entries" to entriesCount, "kb" to totalBytes / 1024
            )
            "clientsprnarch/$archiveFileName"
        } catch (t: Exception) {
            // Rollback closes the stream and deletes the partial file or MediaStore row, so a
            // failed backup leaves no broken archive behind.
            writer.rollback()
            AppLogger.error("PreUpdateBackup: исключение", "Обновление ПО", error = t)
            null
        }
    }

    /** Добавляет файл в архив под именем [entryName] и возвращает его размер. */
    private fun addFileToZip(zip: ZipOutputStream, file: File, entryName: String): Long {
        zip.putNextEntry(ZipEntry(entryName))
        file.inputStream().use { input ->
            input.copyTo(zip, 8 * 1024)
        }
        zip.closeEntry()
        // Returns the uncompressed length on disk, which is summed into totalBytes; for example,
        // 3,000,000 bytes are logged as 2929 kb.
        return file.length()
    }

    /** Возвращает ключ "MM_YY" для [dateMillis] или null, если фильтр не задан. */
    private fun formatDateKey(dateMillis: Long?): String? {
        // A null, zero or negative value turns the month filter off.
        if (dateMillis == null || dateMillis <= 0) return null
        val cal = Calendar.getInstance().apply { time = Date(dateMillis) }
        // Calendar.MONTH is zero-based, so index 2 becomes "03"; the year keeps only its last two
        // digits, so 2024 becomes "24".
        val mm = String.format(Locale.US, "%02d", cal.get(Calendar.MONTH) + 1)
        val yy = String.format(Locale.US, "%02d", cal.get(Calendar.YEAR) % 100)
        return "${mm}_$yy"
    }

    private fun matchesBackupDate(fileName: String, dateKey: String?): Boolean {
        if (dateKey == null) return true
        // Имя вида <цифры>_NN_MM_YY.jpg (возможно с "_" в конце); если шаблон не совпал — файл берём.
        val m = Regex("^\\d+_\\d{2}_(\\d{2})_(\\d{2})\\.jpg_?$").find(fileName) ?: return true
        val gotDate = "${m.groupValues[1]}_${m.groupValues[2]}"
        // The file is included only when its month and year equal the key exactly.
        return gotDate == dateKey
    }
}
