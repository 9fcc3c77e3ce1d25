package com.alnotec.mobile.util

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * Файл БД `msprn.db` для бэкапа и восстановления: где он лежит, сброс WAL,
 * проверка снимка, упаковка и распаковка zip.
 */
object DbBackupSupport {
    private const val DB_NAME = "msprn.db"
    private const val TAG = "БД"

    /** Переносит WAL в основной файл, чтобы копия файла БД была полной. */
    fun checkpoint(database: RoomDatabase) {
        runCatching {
            database.openHelper.writableDatabase.query("PRAGMA wal_checkpoint(FULL)").use { it.moveToFirst() }
        }.onFailure { AppLogger.warn("checkpoint не выполнен: ${it.message}", TAG) }
    }

    /** msprn.db в externalFilesDir, а без него — во внутренней папке БД (как в databaseModule). */
    fun databaseFile(context: Context): File {
        val external = context.getExternalFilesDir(null)
        return if (external != null) File(external, DB_NAME) else context.getDatabasePath(DB_NAME)
    }

    fun currentDbFile(context: Context): File = databaseFile(context)

    /** Файл — целая БД SQLite: заголовок SQLite, открывается и проходит quick_check. */
    fun isValidDatabase(file: File): Boolean {
        if (!file.isFile || file.length() < 100) return false
        val header = ByteArray(16)
        FileInputStream(file).use { if (it.read(header) != header.size) return false }
        if (String(header, Charsets.US_ASCII) != "SQLite format 3\u0000") return false
        return try {
            SQLiteDatabase.openDatabase(file.absolutePath, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                db.rawQuery("PRAGMA quick_check", null).use { c -> c.moveToFirst() && c.getString(0) == "ok" }
            }
        } catch (e: Exception) {
            false
        }
    }

    fun isValid(file: File): Boolean = isValidDatabase(file)

    fun isValidSnapshot(file: File): Boolean = isValidDatabase(file)

    /** Удаляет журналы -wal и -shm рядом с файлом БД. */
    fun deleteWalFiles(dbFile: File) {
        for (suffix in listOf("-wal", "-shm")) {
            val f = File(dbFile.path + suffix)
            if (f.exists()) f.delete()
        }
    }

    /** Готовит место файла БД к подмене: папка есть, старых журналов нет. */
    fun prepare(dbFile: File) {
        dbFile.parentFile?.mkdirs()
        deleteWalFiles(dbFile)
    }

    /** Файл начинается с сигнатуры zip «PK\u0003\u0004». */
    fun isZip(file: File): Boolean {
        if (!file.isFile || file.length() < 4) return false
        val sig = ByteArray(4)
        FileInputStream(file).use { if (it.read(sig) != 4) return false }
        return sig[0] == 'P'.code.toByte() && sig[1] == 'K'.code.toByte() && sig[2] == 3.toByte() && sig[3] == 4.toByte()
    }

    /** Распаковывает первый файл архива [zip] в [dest]; false, если файла нет или распаковка упала. */
    fun extractZip(zip: File, dest: File): Boolean = try {
        ZipInputStream(FileInputStream(zip)).use { zin ->
            var entry = zin.nextEntry
            while (entry != null && entry.isDirectory) entry = zin.nextEntry
            if (entry == null) {
                false
            } else {
                dest.writeAtomically { out -> zin.copyTo(out) }
            }
        }
    } catch (e: Exception) {
        AppLogger.error("Распаковка ${zip.name} не удалась", TAG, e)
        false
    }

    /** Упаковывает один файл в [zip] под именем [entryName]. */
    fun zipSingleFile(src: File, zip: File, entryName: String): Boolean =
        writeZip(zip, listOf(src to entryName)) == 1

    /** Упаковывает файлы в [zip] под их именами; возвращает число упакованных (0 — ошибка). */
    fun zipFiles(files: List<File>, zip: File): Int = writeZip(zip, files.map { it to it.name })

    private fun writeZip(zip: File, entries: List<Pair<File, String>>): Int = try {
        var count = 0
        ZipOutputStream(BufferedOutputStream(FileOutputStream(zip))).use { out ->
            for ((file, entryName) in entries) {
                out.putNextEntry(ZipEntry(entryName))
                FileInputStream(file).use { it.copyTo(out) }
                out.closeEntry()
                count++
            }
        }
        count
    } catch (e: Exception) {
        AppLogger.error("Упаковка ${zip.name} не удалась", TAG, e)
        runCatching { zip.delete() }
        0
    }
}
