/*
 * Connects the local database and device storage to the server's reserve channel through SprnApi.
 * Downloads bring back a copy of the database and the photo archives. Proverka records are fetched
 * and replace the local table. Uploads send zipped database and log files as multipart requests.
 * Every method catches exceptions thrown inside its try block. It also treats non-2xx HTTP codes,
 * empty bodies and bodies whose success flag is false as failures, and all of these become
 * ResultWrapper.error with a message. Download temp files live under getExternalFilesDir(null),
 * while upload archives are built under cacheDir with fixed names and reused on each call.
 */
package com.alnotec.mobile.data.repository

import android.content.Context

import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.data.local.dao.ProverkaDao
import com.alnotec.mobile.data.mapper.toProverka
import com.alnotec.mobile.data.mapper.toProverkaEntity
import com.alnotec.mobile.data.remote.SprnApi
import com.alnotec.mobile.domain.model.Proverka
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.repository.ReserveDbStatus
import com.alnotec.mobile.domain.repository.SyncRepository
import com.alnotec.mobile.util.AppLogger
import com.alnotec.mobile.util.DbBackupSupport
import com.alnotec.mobile.util.writeFile

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipInputStream

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Синхронизация с сервером и резервный канал: БД, фото, проверки, логи.
 */
class SyncRepositoryImpl(
    val context: Context,
    private val api: SprnApi,
    val database: SprnDatabase,
    private val proverkaDao: ProverkaDao,
) : SyncRepository {

    /**
     * Returns msprn.restore.tmp in the external files dir holding raw database bytes: a plain file
     * is returned as downloaded, and a ZIP is replaced by its extracted content at the same path.
     * The method does not delete the returned file.
     */
    override suspend fun downloadReserveDb(): ResultWrapper<File> = run { try {
        val resp = api.reserveDbDownload()
        // Any non-2xx code, such as 404 when the server has no reserve, becomes an error carrying
        // that code.
        if (!resp.raw().isSuccessful) {
            return ResultWrapper.error("Резерв БД не найден (HTTP ${resp.raw().code})")
        }
        val body = resp.body()
            ?: return ResultWrapper.error("Пустой ответ сервера")
        val extRoot = context.getExternalFilesDir(null)
            ?: return ResultWrapper.error("Нет доступа к хранилищу")
        // Скачиваем во временный файл; если это ZIP — распаковываем
        val rawTmp = File(extRoot, "msprn.restore.tmp")
        // A writeFile failure and a zero-length result are both failures, and the partial file is
        // removed so no empty temp file is left behind.
        if (!rawTmp.writeFile { body.byteStream() } || rawTmp.length() <= 0L) {
            if (rawTmp.exists()) rawTmp.delete()
            return ResultWrapper.error("Не удалось сохранить файл БД")
        }
        // The file's content, not the response headers, decides whether extraction is needed.
        if (DbBackupSupport.isZip(rawTmp)) {
            // ZIP → извлекаем во второй tmp → rename поверх
            val extracted = File(extRoot, "msprn.restore.db.tmp")
            val ok = DbBackupSupport.extractZip(rawTmp, extracted)
            if (!ok || extracted.length() <= 0L) {
                runCatching { extracted.delete() }
                runCatching { rawTmp.delete() }
                return ResultWrapper.error("Не удалось распаковать резерв БД")
            }
            // The archive is deleted first to free its name for renameTo. If the rename still
            // fails, copyTo with overwrite puts the bytes there instead, so the caller gets the
            // same path either way.
            runCatching { rawTmp.delete() }
            if (!extracted.renameTo(rawTmp)) {
                // Fallback: копируем поверх и удаляем extracted
                extracted.copyTo(rawTmp, overwrite = true)
                runCatching { extracted.delete() }
            }
        }
        ResultWrapper.success(rawTmp)
    } catch (e: Exception) {
        ResultWrapper.error("Ошибка скачивания БД: ${e.message}")
    } }

    /**
     * Streams the server's photo ZIP for the chosen type into SPRN/Prom or SPRN/Nasel. It returns
     * the number of files actually written.
     */
    override suspend fun downloadReservePhotos(
        isPromo: Boolean,
        skipExisting: Boolean,
    ): ResultWrapper<Int> {
        val type = if (isPromo) "prom" else "nasel"
        return try {
            val resp = api.reservePhotosDownload(type)
            if (!resp.raw().isSuccessful) {
                return when (resp.raw().code) {
                    // A 404 means no archive exists for this type and is reported as success with
                    // zero files; other non-2xx codes are errors.
                    404 -> ResultWrapper.success(0) // 404 — не ошибка
                    else -> ResultWrapper.error("Ошибка скачивания фото (HTTP ${resp.raw().code})")
                }
            }
            val body = resp.body() ?: return ResultWrapper.success(0)
            val extRoot = context.getExternalFilesDir(null)
                ?: return ResultWrapper.error("Нет доступа к хранилищу")
            val baseDir = File(extRoot, "SPRN/${if (isPromo) "Prom" else "Nasel"}")
            baseDir.mkdirs()

            var downloaded = 0
            // The archive is unpacked straight from the response stream without first being saved
            // to disk.
            body.byteStream().use { raw ->
                ZipInputStream(raw).use { zin ->
                    var entry = zin.nextEntry
                    while (entry != null) {
                        if (!entry.isDirectory) {
                            // Сохраняем только имя файла без пути внутри архива;
                            // имя всегда оканчивается на «_».
                            val rawName = entry.name.substringAfterLast('/')
                            val name = if (rawName.endsWith("_")) rawName else "${rawName}_"
                            val outFile = File(baseDir, name)
                            // Only an existing non-empty file is skipped, so a zero-length
                            // leftover is rewritten. Skipped entries are not counted.
                            val skip = skipExisting && outFile.exists() && outFile.length() > 0
                            if (!skip) {
                                try {
                                    outFile.outputStream().use { out -> zin.copyTo(out) }
                                } catch (e: Exception) {
                                    runCatching { outFile.delete() }
                                    throw e
                                }
                                downloaded++
                            }
                        }
                        // closeEntry moves past any unread bytes of a skipped entry before the
                        // next one is read.
                        zin.closeEntry()
                        entry = zin.nextEntry
                    }
                }
            }
            ResultWrapper.success(downloaded)
        } catch (e: Exception) {
            // If an exception occurs mid-archive, the files already written stay on disk, but the
            // count is lost and an error is returned.
            ResultWrapper.error("Ошибка распаковки фото: ${e.message}")
        }
    }

    /**
     * Fetches the proverka list for fsbdvcode and replaces the whole local table with it. It
     * returns the records as domain models.
     */
    override suspend fun getProverka(fsbdvcode: String): ResultWrapper<List<Proverka>> {
        val tag = "Проверки"
        val started = AppLogger.start("Загрузка проверок (fsbdvcode=$fsbdvcode)", tag)
        return try {
            AppLogger.info("Запрос: GET /api/v1/nasel/proverka/new?fsbdvcode=$fsbdvcode", tag)
            val response = api.getProverkaNew(fsbdvcode)
            val httpCode = response.raw().code
            val body = response.body()
            AppLogger.info("Ответ: HTTP=$httpCode", tag)
            // The call fails on any of three conditions: a non-2xx status, a null body, or a body
            // whose success flag is false.
            if (!response.raw().isSuccessful || body == null || !body.success) {
                // The error body is read only for the log, and a failure while reading it is
                // swallowed so the intended error is still returned.
                val errorText = try {
                    response.errorBody()?.string()
                } catch (e: Exception) {
                    null
                }
                AppLogger.httpError("GET /nasel/proverka/new", httpCode, errorText, tag)
                AppLogger.fail("Загрузка проверок", started, tag, "HTTP $httpCode")
                return ResultWrapper.error("Ошибка загрузки проверки")
            }
            val dtos = body.data ?: emptyList()
            // Existing rows are cleared before the insert, so the table holds exactly this
            // response; a null or empty data list leaves it empty.
            proverkaDao.deleteAll()
            proverkaDao.insertProverki(dtos.map { it.toProverkaEntity() })
            AppLogger.complete("Загрузка проверок", started, tag, "${dtos.size} записей")
            // The result goes through the entity mapping, so callers get the same shape as records
            // read back from the DAO.
            ResultWrapper.success(dtos.map { it.toProverkaEntity().toProverka() })
        } catch (e: Exception) {
            AppLogger.error("Исключение getProverka", tag, e)
            AppLogger.fail("Загрузка проверок", started, tag, e.message ?: e.javaClass.simpleName)
            ResultWrapper.error("Ошибка: ${e.message}")
        }
    }

    /**
     * Queries the server's reserve-database info. When the body has no data, exists becomes false,
     * datetime becomes "", and size and modified become 0.
     */
    override suspend fun reserveDbStatus(): ResultWrapper<ReserveDbStatus> {
        return try {
            val resp = api.reserveDbStatus()
            // Comparing with != true also covers a null body.
            if (!resp.raw().isSuccessful || resp.body()?.success != true) {
                return ResultWrapper.error("Статус резерва недоступен (HTTP ${resp.raw().code})")
            }
            val dto = resp.body()?.data
            ResultWrapper.success(
                ReserveDbStatus(
                    exists = dto?.exists ?: false,
                    datetime = dto?.datetime ?: "",
                    size = dto?.size ?: 0L,
                    modified = dto?.modified ?: 0L,
                )
            )
        } catch (e: Exception) {
            ResultWrapper.error("Ошибка статуса резерва: ${e.message}")
        }
    }

    /**
     * Zips the database file into cacheDir, uploads it with fsbdvcode and description as text
     * parts, then deletes the archive.
     */
    override suspend fun uploadDatabase(fsbdvcode: String, description: String): ResultWrapper<String> {
        val tag = "БД"
        val started = AppLogger.start("Резервное копирование БД (fsbdvcode=$fsbdvcode)", tag)
        return try {
            // 1) БД → ZIP
            DbBackupSupport.checkpoint(database)
            // The file is located only after the checkpoint call on the open database just above,
            // so the zipped bytes are taken after that call.
            val msprn = DbBackupSupport.databaseFile(context)
            if (!msprn.exists()) {
                AppLogger.error("Файл БД не найден: ${msprn.absolutePath}", tag)
                AppLogger.fail("Резервное копирование БД", started, tag, "файл не найден")
                return ResultWrapper.error("БД не найдена")
            }
            // Inside the archive the entry keeps the database file name, while the multipart
            // filename adds ".zip"; for example, "x.db" is sent as "x.db.zip".
            val zipFile = File(context.cacheDir, "reserve_db.zip")
            // Имя файла в multipart — имя БД с суффиксом .zip
            val zipName = msprn.name + ".zip"
            if (!DbBackupSupport.zipSingleFile(msprn, zipFile, msprn.name)) {
                AppLogger.error("Не удалось упаковать БД в ZIP", tag)
                AppLogger.fail("Резервное копирование БД", started, tag, "ошибка упаковки")
                return ResultWrapper.error("Ошибка упаковки БД")
            }
            val zipSize = zipFile.length()
            AppLogger.info(
                "Размер БД: ${msprn.length()} → ZIP $zipSize байт",
                tag
            )

            // 2) ZIP → multipart POST /file/database
            val mediaType = "application/zip".toMediaType()
            val dbPart = MultipartBody.Part.createFormData(
                "file", zipName, zipFile.asRequestBody(mediaType)
            )
            val fsbdvcodePart = fsbdvcode.toRequestBody("text/plain".toMediaType())
            val descPart = description.toRequestBody("text/plain".toMediaType())
            AppLogger.info("Запрос: POST /api/v1/file/database (zip)", tag)
            val response = api.uploadDatabase(dbPart, fsbdvcodePart, descPart)
            AppLogger.info("Ответ: HTTP=${response.raw().code}", tag)
            // The archive is removed as soon as the call returns, whatever the result. If the call
            // throws, the file stays in cache under the same fixed name.
            runCatching { if (zipFile.exists()) zipFile.delete() }
            val code = response.raw().code
            val body = response.body()
            if (!response.raw().isSuccessful || body == null || !body.success) {
                val rawError = try {
                    response.errorBody()?.string()
                } catch (e: Exception) {
                    null
                }
                // The message comes first from the server body, then from the raw error text, then
                // from the fixed fallback.
                val msg = body?.message ?: rawError ?: "Ошибка отправки БД"
                AppLogger.httpError("POST /file/database", code, rawError ?: msg, tag)
                AppLogger.fail("Резервное копирование БД", started, tag, "HTTP $code")
                return ResultWrapper.error(msg)
            }
            AppLogger.complete("Резервное копирование БД", started, tag, "$zipSize байт (zip)")
            ResultWrapper.success("БД отправлена")
        } catch (e: Exception) {
            AppLogger.error("Исключение uploadDatabase", tag, e)
            AppLogger.fail("Резервное копирование БД", started, tag, e.message ?: e.javaClass.simpleName)
            ResultWrapper.error("Ошибка: ${e.message}")
        }
    }

    /**
     * Резерв логов. Берёт action.log + bgaction.log + error.log из папки логов,
     * упаковывает в zip-архив в cache и шлёт через POST /file/upload
     * (multipart «file» = архив, второе поле = имя архива).
     */
    override suspend fun uploadLogs(fsbdvcode: String): ResultWrapper<String> {
        // The three log files appear together in one archive whose name carries fsbdvcode and a
        // timestamp.
        val tag = "Резерв-логов"
        val started = AppLogger.start("Резерв логов (fsbdvcode=$fsbdvcode)", tag)
        return try {
            val logsDir = context.getExternalFilesDir("logs")
            // A missing logs directory counts as success with "Логов нет", not as an error.
            if (logsDir == null || !logsDir.exists()) {
                AppLogger.info("Папка логов недоступна — пропуск", tag)
                return ResultWrapper.success("Логов нет")
            }
            // Only these three names are considered, and empty or missing files are dropped before
            // packing.
            val logFiles = listOf("action.log", "bgaction.log", "error.log")
                .map { File(logsDir, it) }
                .filter { it.exists() && it.length() > 0L }
            if (logFiles.isEmpty()) {
                AppLogger.info("Лог-файлов нет — пропуск", tag)
                return ResultWrapper.success("Логов нет")
            }
            val zipFile = File(context.cacheDir, "reserve_logs.zip")
            val packedCount = DbBackupSupport.zipFiles(logFiles, zipFile)
            // A count of zero means nothing was packed, which is an error. Any positive count is
            // reported in the completion log.
            if (packedCount == 0) {
                AppLogger.error("Не удалось упаковать логи в ZIP", tag)
                AppLogger.fail("Резерв логов", started, tag, "ошибка упаковки")
                return ResultWrapper.error("Ошибка упаковки логов")
            }

            // Produces two-digit day, month, year, 24-hour hour, minute and second joined by
            // underscores; Locale.US keeps the digits ASCII.
            val stamp = SimpleDateFormat("dd_MM_yy_HH_mm_ss", Locale.US).format(Date())
            val archiveName = "${fsbdvcode}_logs_$stamp.zip"
            val mediaType = "application/zip".toMediaType()
            val filePart = MultipartBody.Part.createFormData(
                "file", archiveName, zipFile.asRequestBody(mediaType)
            )
            // The archive name is sent twice: once as the multipart filename and once as a
            // separate text part.
            val namePart = archiveName.toRequestBody("text/plain".toMediaType())

            AppLogger.info("Запрос: POST /api/v1/file/upload ($archiveName, ${zipFile.length()} байт)", tag)
            val response = api.uploadFile(filePart, namePart)
            AppLogger.info("Ответ: HTTP=${response.raw().code}", tag)
            // The archive is deleted right after the response arrives; it is kept only if the call
            // throws.
            runCatching { if (zipFile.exists()) zipFile.delete() }
            val code = response.raw().code
            val body = response.body()
            if (!response.raw().isSuccessful || body == null || !body.success) {
                val rawError = try {
                    response.errorBody()?.string()
                } catch (e: Exception) {
                    null
                }
                // The message uses the same order of fallbacks as the database upload, with a
                // fallback text specific to logs.
                val msg = body?.message ?: rawError ?: "Ошибка отправки логов"
                AppLogger.httpError("POST /file/upload", code, rawError ?: msg, tag)
                AppLogger.fail("Резерв логов", started, tag, "HTTP $code")
                return ResultWrapper.error(msg)
            }
            AppLogger.complete("Резерв логов", started, tag, "файлов=$packedCount")
            ResultWrapper.success("Логи отправлены")
        } catch (e: Exception) {
            AppLogger.error("Исключение uploadLogs", tag, e)
            AppLogger.fail("Резерв логов", started, tag, e.message ?: e.javaClass.simpleName)
            ResultWrapper.error("Ошибка: ${e.message}")
        }
    }
}
