package com.alnotec.mobile.ui.screens.backup

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.domain.model.BackupInfo
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.domain.repository.SyncRepository
import com.alnotec.mobile.domain.usecase.MergeReadingsFromServerUseCase
import com.alnotec.mobile.domain.usecase.RestoreFromServerUseCase
import com.alnotec.mobile.util.AppRestart
import com.alnotec.mobile.util.DbBackupSupport
import com.alnotec.mobile.util.PhotoBackup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlin.io.copyTo
import kotlin.io.use

/**
 * The context is only used to reach its application context. The repositories and use cases serve
 * the server actions, and database serves the checkpoints, the photo-path queries and the close
 * before a file swap.
 */
class BackupViewModel(
    context: Context,
    private val authRepository: AuthRepository,
    private val database: SprnDatabase,
    private val syncRepository: SyncRepository,
    private val restoreFromServerUseCase: RestoreFromServerUseCase,
    private val mergeReadingsUseCase: MergeReadingsFromServerUseCase,
) : ViewModel() {

    /**
     * Holding the application context rather than the caller's context keeps the ViewModel, which
     * outlives an Activity, from pinning that Activity in memory.
     */
    private val appContext = context.applicationContext

    private val _backups = MutableStateFlow<List<BackupInfo>>(emptyList())
    val backups: StateFlow<List<BackupInfo>> = _backups.asStateFlow()

    /**
     * Set true at the start of every action. When createBackup or createFullBackup finish, they
     * call loadBackups, which sets it true again briefly while it lists files.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Null until the first action reports. Each action overwrites the previous message rather than
     * appending to it.
     */
    private val _status = MutableStateFlow<String?>(null)
    val status: StateFlow<String?> = _status.asStateFlow()
    /**
     * Exposes the same backing flow as status, but writable, so a caller can set or clear the
     * message directly.
     */
    val statusState: MutableStateFlow<String?> get() = _status

    /**
     * Страховочный бэкап текущей БД (`…_pre-restore_…zip`) перед восстановлением.
     * Ошибки не бросаются наружу и не прерывают восстановление.
     */
    private suspend fun createPreRestoreSafety() {
        // runCatching is inline, so the bare returns below leave the whole function. Any
        // exception, including one from the checkpoint, is swallowed so that a failed safety copy
        // never blocks the restore.
        runCatching {
            DbBackupSupport.checkpoint(database)
            val dbFile = findDatabaseFile() ?: return
            val fsbdv = getFsbdvcode()
            // Named as fsbdvcode, then "_pre-restore_", then the timestamp, so it sorts alongside
            // the regular backups in the same folder.
            val name = "${fsbdv}_pre-restore_${timestamp()}.zip"
            val w = createBackupWriter(name) ?: return
            try {
                // The entry is always named msprn.db, which is the exact name restoreBackup looks
                // for. use closes the zip and the writer stream before onComplete runs.
                ZipOutputStream(BufferedOutputStream(w.stream)).use { addFileToZip(it, dbFile, "msprn.db") }
                w.onComplete()
            } catch (e: Exception) {
                // The partial archive is removed and the error is not rethrown, in keeping with
                // the safety copy being best-effort.
                w.onFailure()
            }
        }
    }

    /**
     * Открыть архив для чтения: content:// — через ContentResolver, обычный путь — как файл
     * (null, если файла нет).
     */
    private fun openBackupStream(path: String): java.io.InputStream? =
        if (path.startsWith("content://")) appContext.contentResolver.openInputStream(Uri.parse(path))
        else File(path).takeIf { it.exists() }?.inputStream()

    /**
     * Writes one entry with an 8 KB copy buffer and leaves the ZipOutputStream open, so several
     * files can be added before the caller closes it.
     */
    private fun addFileToZip(zip: ZipOutputStream, file: File, entryName: String) {
        zip.putNextEntry(ZipEntry(entryName))
        file.inputStream().use { it.copyTo(zip, 8192) }
        zip.closeEntry()
    }

    /**
     * The pattern is day_month_2-digit-year_hour_minute_second, so two backups of the same kind
     * made in the same second get the same name.
     */
    private fun timestamp(): String =
        SimpleDateFormat("dd_MM_yy_HH_mm_ss", Locale.getDefault()).format(Date())

    /**
     * Falls back to "0000" when no user info is available. The value prefixes archive names and
     * also scopes the photo and readings queries.
     */
    private suspend fun getFsbdvcode(): String =
        authRepository.getUserInfo()?.fsbdvcode ?: "0000"

    fun loadBackups() {
        viewModelScope.launch(Dispatchers.IO) {
            _isLoading.value = true
            // Same test as in createBackupWriter, so the list shows archives from the same place
            // new ones are written to.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) {
                // Прямой File-доступ к общей папке Download/clientsprnarch.
                val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "clientsprnarch")
                if (!dir.exists()) dir.mkdirs()
                // listFiles returns null if the folder can't be read, which ends as an empty list.
                // The extension match is case-sensitive, and the newest files come first.
                val files = dir.listFiles()?.filter { it.extension == "zip" }
                    ?.sortedByDescending { it.lastModified() }
                    ?.map { BackupInfo(fileName = it.name, filePath = it.absolutePath, fileSize = it.length(), createdAt = Date(it.lastModified())) }
                    ?: emptyList()
                _backups.value = files
            } else {
                // Листинг *.zip из Download/clientsprnarch через MediaStore.
                val cr = appContext.contentResolver
                val collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL)
                val projection = arrayOf(
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_ADDED,
                )
                val selection =
                    "${MediaStore.Files.FileColumns.DISPLAY_NAME} LIKE ? AND ${MediaStore.Files.FileColumns.RELATIVE_PATH} LIKE ?"
                // The name must end in .zip and the relative path must contain clientsprnarch. SQL
                // LIKE with % wildcards matches those as a suffix and a substring.
                val selectionArgs = arrayOf("%.zip", "%clientsprnarch%")
                val sort = "${MediaStore.Files.FileColumns.DATE_ADDED} DESC"
                val list = mutableListOf<BackupInfo>()
                cr.query(collection, projection, selection, selectionArgs, sort)?.use { c ->
                    val idCol = c.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
                    val nameCol = c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
                    val sizeCol = c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
                    val dateCol = c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED)
                    while (c.moveToNext()) {
                        val uri = ContentUris.withAppendedId(collection, c.getLong(idCol))
                        list.add(
                            BackupInfo(
                                fileName = c.getString(nameCol),
                                filePath = uri.toString(), // content://…
                                fileSize = c.getLong(sizeCol),
                                createdAt = Date(c.getLong(dateCol) * 1000L),
                            ),
                        )
                    }
                }
                _backups.value = list
            }
            _isLoading.value = false
        }
    }

    /**
     * Приёмник zip-байтов бэкапа: [stream] — куда пишет ZipOutputStream; [onComplete] — финализация
     * после записи; [onFailure] — уборка при ошибке; [sizeOf] — размер записанного архива.
     */
    class BackupWriter(
        val stream: OutputStream,
        val onComplete: () -> Unit,
        val onFailure: () -> Unit,
        val sizeOf: () -> Long,
    )

    /**
     * Новый .zip в общей папке Download/clientsprnarch: файлом (Android ≤10 или есть доступ ко всем
     * файлам), иначе через MediaStore. null, если файл создать не удалось.
     */
    private fun createBackupWriter(fileName: String): BackupWriter? {
        /**
         * The first branch writes a real file in Download/clientsprnarch. The second inserts a
         * pending MediaStore Downloads row and writes through its URI.
         */
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) {
            val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "clientsprnarch")
            if (!folder.exists()) folder.mkdirs()
            val file = File(folder, fileName)
            // If the folder could not be created or the file can't be opened, FileOutputStream
            // throws, and that becomes a null writer. An existing file with the same name is
            // truncated and overwritten.
            val out = runCatching { FileOutputStream(file) }.getOrNull() ?: return null
            BackupWriter(
                stream = out,
                onComplete = { out.close() },
                onFailure = {
                    runCatching { out.close() }
                    file.delete()
                },
                sizeOf = { file.length() },
            )
        } else {
            val cr = appContext.contentResolver
            val values = ContentValues().apply {
                put(MediaStore.Files.FileColumns.DISPLAY_NAME, fileName)
                put(MediaStore.Files.FileColumns.MIME_TYPE, "application/zip")
                put(MediaStore.Files.FileColumns.RELATIVE_PATH, "${Environment.DIRECTORY_DOWNLOADS}/clientsprnarch")
                // IS_PENDING = 1 keeps the item marked as still being written until onComplete
                // clears the flag.
                put(MediaStore.Files.FileColumns.IS_PENDING, 1)
            }
            val collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL)
            val itemUri = cr.insert(collection, values) ?: return null
            val out = cr.openOutputStream(itemUri)
                ?: run { cr.delete(itemUri, null, null); return null }
            BackupWriter(
                stream = out,
                // is_pending → 0: файл становится виден как готовый.
                onComplete = {
                    runCatching { out.close() }
                    val ready = ContentValues().apply { put(MediaStore.Files.FileColumns.IS_PENDING, 0) }
                    cr.update(itemUri, ready, null, null)
                },
                onFailure = {
                    runCatching { out.close() }
                    cr.delete(itemUri, null, null)
                },
                sizeOf = {
                    cr.query(itemUri, arrayOf(MediaStore.Files.FileColumns.SIZE), null, null, null)?.use { c ->
                        if (c.moveToFirst()) c.getLong(0) else 0L
                    } ?: 0L
                },
            )
        }
    }

    /**
     * Файл msprn.db: сначала в getExternalFilesDir, затем в каталоге баз приложения; null, если нет нигде.
     */
    private fun findDatabaseFile(): File? {
        val ext = File(appContext.getExternalFilesDir(null), "msprn.db")
        val internal = appContext.getDatabasePath("msprn.db")
        // The external copy wins when both exist. Both candidates are named msprn.db, which
        // createBackup relies on for its entry name.
        return when {
            ext.exists() -> ext
            internal.exists() -> internal
            else -> null
        }
    }

    /** Бэкап только БД (`…_bd_…zip`). */
    fun createBackup() {
        viewModelScope.launch(Dispatchers.IO) {
            _isLoading.value = true
            try {
                val fsbdv = getFsbdvcode()
                // Run before the file is located and read, so the archive is taken from the file
                // as it stands after the checkpoint.
                DbBackupSupport.checkpoint(database)
                val dbFile = findDatabaseFile()
                if (dbFile == null) {
                    _status.value = "База данных не найдена"
                    _isLoading.value = false
                    // These early returns skip the shared cleanup at the end of the coroutine, so
                    // they clear isLoading themselves; the list is not refreshed.
                    return@launch
                }
                val zipName = "${fsbdv}_bd_${timestamp()}.zip"
                val writer = createBackupWriter(zipName)
                if (writer == null) {
                    _status.value = "Не удалось создать файл в Downloads"
                    _isLoading.value = false
                    return@launch
                }
                try {
                    ZipOutputStream(BufferedOutputStream(writer.stream)).use { zip ->
                        addFileToZip(zip, dbFile, dbFile.name)
                    }
                    writer.onComplete()
                    _status.value = "БД архивирована: $zipName"
                } catch (e: Exception) {
                    writer.onFailure()
                    // The partial archive is cleaned up first, then the error is rethrown so the
                    // outer catch turns it into a status message.
                    throw e
                }
            } catch (e: Exception) {
                _status.value = "Ошибка: ${e.message}"
            }
            _isLoading.value = false
            // Starts a separate coroutine to refresh the list so the new archive appears.
            loadBackups()
        }
    }

    /**
     * Полный бэкап: БД (msprn.db) и фото Насел/Пром в одном zip. Перед сбором — checkpoint БД.
     */
    fun createFullBackup() {
        viewModelScope.launch(Dispatchers.IO) {
            _isLoading.value = true
            try {
                val fsbdv = getFsbdvcode()
                val rootDir = appContext.getExternalFilesDir(null)
                    ?: throw Exception("Нет доступа к хранилищу")
                DbBackupSupport.checkpoint(database)
                // This may be null. In that case the archive still gets created, holding photos
                // only.
                val dbFile = findDatabaseFile()

                val zipName = "${fsbdv}_full_${timestamp()}.zip"
                val writer = createBackupWriter(zipName)
                if (writer == null) {
                    _status.value = "Не удалось создать файл в Downloads"
                    _isLoading.value = false
                    return@launch
                }
                // Пути фото ремонтов из БД; при ошибке запроса — пустой список.
                val naselPaths = runCatching { database.pokazDao().getRepairPhotos(fsbdv).map { it.filePath } }
                    .getOrDefault(emptyList())
                val promPaths = runCatching { database.promDao().getRepairPhotos(fsbdv).map { it.filePath } }
                    .getOrDefault(emptyList())
                // The collected entries supply each file with its name inside the zip.
                // restoreBackup only extracts entries whose names start with Nasel/ or Prom/.
                val collected = PhotoBackup.collectFiles(rootDir, naselPaths, promPaths)
                val naselDir = collected.naselDir
                val photos = collected.entries

                // The try block's value is the archive size. sizeOf is called after onComplete, so
                // the MediaStore branch reads the size of a finished, non-pending item.
                val sizeBytes = try {
                    ZipOutputStream(BufferedOutputStream(writer.stream)).use { zip ->
                        if (dbFile != null && dbFile.exists()) addFileToZip(zip, dbFile, "msprn.db")
                        photos.forEach { entry -> addFileToZip(zip, entry.file, entry.entryName) }
                    }
                    writer.onComplete()
                    writer.sizeOf()
                } catch (e: Exception) {
                    writer.onFailure()
                    throw e
                }

                Log.i(
                    "Backup",
                    "Full: photos=" + photos.size + " (db=" + collected.fromDbPaths + ") naselDir=" +
                        naselDir.absolutePath + " exists=" + naselDir.exists(),
                )
                // Bytes become megabytes with one decimal, e.g. 5_767_168 / 1024 / 1024 = 5.5.
                // Formatting uses the default locale, so the separator may be a comma.
                val sizeMb = String.format("%.1f", sizeBytes / 1024.0 / 1024.0)
                // When no photos were found, the message names the folder that was searched, so
                // the user can see why the archive holds none.
                _status.value = if (photos.isEmpty()) {
                    // Показываем, в каком каталоге искали фото.
                    "Полный архив: $zipName\nФото НЕ найдено (0).\nИскал в: ${naselDir.absolutePath}\nРазмер: $sizeMb МБ"
                } else {
                    "Полный архив: $zipName\nФото Насел: ${collected.naselCount}, Пром: ${collected.promCount}\nРазмер: $sizeMb МБ"
                }
            } catch (e: Exception) {
                _status.value = "Ошибка: ${e.message}"
            }
            _isLoading.value = false
            loadBackups()
        }
    }

    fun deleteBackup(path: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Failures are ignored. The list is refreshed either way, so an entry that could not
            // be deleted simply stays visible.
            runCatching {
                if (path.startsWith("content://")) {
                    appContext.contentResolver.delete(Uri.parse(path), null, null)
                } else {
                    File(path).delete()
                }
            }
            loadBackups()
        }
    }

    /**
     * Восстановление из zip: сначала страховочный бэкап, затем msprn.db во временный файл с проверкой,
     * распаковка фото Nasel/ и Prom/, замена файла БД и перезапуск приложения.
     */
    fun restoreBackup(path: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _isLoading.value = true
            try {
                val filesDir = appContext.getExternalFilesDir(null)
                    ?: throw Exception("Нет доступа к хранилищу")
                val dbFile = DbBackupSupport.databaseFile(appContext)
                // Runs before anything in the archive is read, so the current database is copied
                // even if the restore later fails.
                createPreRestoreSafety()

                // 1) msprn.db из архива — во временный файл; живая БД пока не трогается.
                val tmpDb = File(filesDir, "msprn.restore.tmp").apply { if (exists()) delete() }
                var gotDb = false
                openBackupStream(path)?.use { raw ->
                    ZipInputStream(raw).use { zip ->
                        var e = zip.nextEntry
                        while (e != null) {
                            // Accepts msprn.db at the archive root or inside any folder. If
                            // several entries match, the last one overwrites the earlier ones in
                            // tmpDb.
                            if (e.name == "msprn.db" || e.name.endsWith("/msprn.db")) {
                                // ZipInputStream.copyTo reads only up to the end of the current
                                // entry, so tmpDb receives just that file.
                                tmpDb.outputStream().use { out -> zip.copyTo(out, 8192) }
                                gotDb = true
                            }
                            zip.closeEntry()
                            e = zip.nextEntry
                        }
                    }
                } ?: throw Exception("Файл архива не найден")

                // A corrupt database aborts the restore before any photo is written and before the
                // live database is touched.
                if (gotDb && !DbBackupSupport.isValidDatabase(tmpDb)) {
                    tmpDb.delete()
                    throw Exception("БД в архиве повреждена — восстановление отменено, текущие данные не тронуты")
                }

                // 2) Фото Nasel/ и Prom/ — в SPRN/Nasel и SPRN/Prom каталога приложения.
                var photosOut = 0
                // A ZipInputStream can only move forward, so the archive is opened a second time
                // for the photo pass.
                openBackupStream(path)?.use { raw ->
                    ZipInputStream(raw).use { zip ->
                        var e = zip.nextEntry
                        while (e != null) {
                            val name = e.name
                            val photoRel = when {
                                // Only the first folder is stripped: "Nasel/x.jpg" becomes
                                // SPRN/Nasel/x.jpg under filesDir, and "Prom/y.jpg" becomes
                                // SPRN/Prom/y.jpg.
                                name.startsWith("Nasel/") && !e.isDirectory -> "SPRN/Nasel" to name.substringAfter('/')
                                name.startsWith("Prom/") && !e.isDirectory -> "SPRN/Prom" to name.substringAfter('/')
                                else -> null
                            }
                            if (photoRel != null) {
                                val dir = File(filesDir, photoRel.first).apply { if (!exists()) mkdirs() }
                                val target = File(dir, photoRel.second)
                                // Записи с «../» в имени не выходят за пределы каталога фото.
                                if (target.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
                                    // An existing photo with the same name is overwritten. Entries
                                    // rejected by the path check are skipped silently and not
                                    // counted.
                                    target.outputStream().use { out -> zip.copyTo(out, 8192) }
                                    photosOut++
                                }
                            }
                            zip.closeEntry()
                            e = zip.nextEntry
                        }
                    }
                }

                // 3) Закрыть БД и заменить её файл проверенной копией из архива.
                var restoredDb = false
                if (gotDb) {
                    // The open database is closed before its file is replaced. A close error is
                    // ignored so that the swap still proceeds.
                    runCatching { database.close() }
                    DbBackupSupport.deleteWalFiles(dbFile)
                    if (dbFile.exists()) dbFile.delete()
                    // renameTo fails across filesystems, e.g. from the external files dir to the
                    // internal database dir, so the temp file is copied and then deleted instead.
                    if (!tmpDb.renameTo(dbFile)) {
                        tmpDb.copyTo(dbFile, overwrite = true); tmpDb.delete()
                    }
                    DbBackupSupport.deleteWalFiles(dbFile)
                    restoredDb = true
                } else {
                    // An archive without msprn.db leaves the live database as it is, and the
                    // unused temp file is removed.
                    tmpDb.delete()
                }

                // For example, a database plus 3 photos produces the completion line, the database
                // line, "…: 3" and the restart line. No database and no photos produces the
                // completion line plus "Архив пуст".
                val msg = buildString {
                    append("Восстановление завершено!\n")
                    if (restoredDb) append("БД восстановлена и проверена\n")
                    if (photosOut > 0) append("Фото восстановлено: $photosOut\n")
                    if (!restoredDb && photosOut == 0) append("Архив пуст")
                    if (restoredDb) append("Перезапуск приложения…")
                }
                _status.value = msg // статус выставляется до перезапуска

                if (restoredDb) {
                    // The 1.2 s pause gives the UI time to show the message before AppRestart
                    // runs.
                    kotlinx.coroutines.delay(1200)
                    AppRestart.restart(appContext)
                }
            } catch (e: Exception) {
                _status.value = "Ошибка восстановления: ${e.message}"
            }
            _isLoading.value = false
        }
    }

    /**
     * Восстановление БД и фото с сервера через [RestoreFromServerUseCase]; при успехе — перезапуск
     * приложения через [AppRestart].
     */
    fun restoreFromServer() {
        viewModelScope.launch(Dispatchers.IO) {
            _isLoading.value = true
            try {
                // Both outcome types are handled. Only Success triggers the delay and the restart.
                when (val out = restoreFromServerUseCase.execute()) {
                    is RestoreFromServerUseCase.Outcome.Success -> {
                        _status.value = "Восстановлено с сервера: БД + фото (${out.details}). Перезапуск…"
                        kotlinx.coroutines.delay(1200)
                        AppRestart.restart(appContext)
                    }
                    is RestoreFromServerUseCase.Outcome.Failure ->
                        _status.value = "Не удалось восстановить: ${out.message}"
                }
            } catch (e: Exception) {
                _status.value = "Ошибка восстановления с сервера: ${e.message}"
            } finally {
                // Runs whether the use case succeeded, failed or threw.
                _isLoading.value = false
            }
        }
    }

    /**
     * Докачка недостающих фото с сервера двумя проходами (флаг false, затем true);
     * итог — сумма докачанных за оба прохода.
     */
    fun restoreMissingPhotos() {
        viewModelScope.launch(Dispatchers.IO) {
            _isLoading.value = true
            var total = 0
            try {
                // Two passes, first with false and then with true, both skipping photos already
                // present. A non-Success result adds nothing, and a non-numeric payload would
                // throw a ClassCastException that the catch below reports.
                val lost = syncRepository.downloadReservePhotos(false, skipExisting = true)
                if (lost is ResultWrapper.Success) total += (lost.data as Number).toInt()
                val repair = syncRepository.downloadReservePhotos(true, skipExisting = true)
                if (repair is ResultWrapper.Success) total += (repair.data as Number).toInt()
                // Counts add across passes, e.g. 4 + 2 gives "…: 6". A total of 0 shows the "none
                // found" message even if a pass failed.
                _status.value = if (total > 0) "Докачано недостающих фото: $total"
                else "Недостающих фото не найдено"
            } catch (e: Exception) {
                _status.value = "Ошибка докачки фото: ${e.message}"
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Восстановление пропавших показаний с сервера через [MergeReadingsFromServerUseCase].
     */
    fun restoreMissingReadings() {
        viewModelScope.launch(Dispatchers.IO) {
            _isLoading.value = true
            try {
                // With no user info this is "0000", and the merge then runs for that code.
                val fsbdv = getFsbdvcode()
                when (val out = mergeReadingsUseCase.execute(fsbdv)) {
                    is MergeReadingsFromServerUseCase.Outcome.Success ->
                        _status.value = if (out.stats.restoredCount > 0) "Восстановлено пропавших показаний: ${out.stats.restoredCount}"
                        else "Пропавших показаний не найдено (в резерве: ${out.stats.reserveCount})"
                    is MergeReadingsFromServerUseCase.Outcome.Failure ->
                        _status.value = "Не удалось восстановить показания: ${out.message}"
                }
            } catch (e: Exception) {
                _status.value = "Ошибка восстановления показаний: ${e.message}"
            } finally {
                _isLoading.value = false
            }
        }
    }
}
