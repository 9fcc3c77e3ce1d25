/*
 * Serves a section's industrial meters from tblProm, optionally through a raw filter, and writes
 * readings and local photo paths. Sending picks the rows with a reading and a photo, uploads their
 * photos through PhotoRepository, then posts those whose photos were taken in one request and
 * marks them uploaded. Loading from the server replaces tblProm; both public load methods share
 * load and differ only in which progress values they pass on.
 */
package com.alnotec.mobile.data.repository

import androidx.sqlite.db.SimpleSQLiteQuery
import com.alnotec.mobile.data.local.dao.PromDao
import com.alnotec.mobile.data.local.dao.ReasonDao
import com.alnotec.mobile.data.local.entity.PromEntity
import com.alnotec.mobile.data.mapper.toEntity
import com.alnotec.mobile.data.remote.SprnApi
import com.alnotec.mobile.data.remote.dto.UploadEndRequest
import com.alnotec.mobile.data.remote.dto.UploadStartRequest
import com.alnotec.mobile.domain.model.Prom
import com.alnotec.mobile.domain.model.Reason
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.model.SendPrecheck
import com.alnotec.mobile.domain.repository.PhotoRepository
import com.alnotec.mobile.domain.repository.PromRepository
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.util.AppLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Промышленные приборы участка: список, показания, фото, загрузка с сервера и отправка.
 */
class PromRepositoryImpl(
    private val api: SprnApi,
    private val promDao: PromDao,
    private val reasonDao: ReasonDao,
    private val photoRepository: PhotoRepository,
    private val settings: SettingsRepository,
) : PromRepository {

    /**
     * The filter goes into parentheses after the section test and results are ordered by nplat,
     * aboncode, wcode; only fsbdvcode is bound.
     */
    override fun getFlatItems(fsbdvcode: String, filterSql: String): Flow<List<Prom>> =
        if (filterSql.isBlank()) {
            FlatItemsMapFlow(promDao.observeByCode(fsbdvcode))
        } else {
            FlatItemsFilteredFlow(promDao.observeQuery(SimpleSQLiteQuery(
                "SELECT * FROM tblProm WHERE fsbdvcode = ? AND ($filterSql) ORDER BY nplat, aboncode, wcode",
                arrayOf(fsbdvcode)
            )))
        }

    override suspend fun saveReading(wcode: Int, reading: Int, userCode: String) {
        promDao.saveReading(wcode, reading, System.currentTimeMillis(), userCode)
    }

    override suspend fun getReasons(): List<Reason> = reasonDao.getAll().map { Reason(it.idreason, it.sreason) }

    /**
     * Each field takes one promDao count for the section; which rows each counts is set by those
     * DAO queries.
     */
    override suspend fun getSendPrecheck(fsbdvcode: String): SendPrecheck = SendPrecheck(
        ready = promDao.getCountWithReadingAndPhoto(fsbdvcode),
        readingsWithoutPhoto = promDao.getCountByPeriod(fsbdvcode),
        photosWithoutReading = promDao.getCountByCode(fsbdvcode),
    )

    /**
     * Unlike the population send there are no parts: all ready rows go in one request, and
     * onComplete fires once on every exit.
     */
    override suspend fun sendReadings(
        fsbdvcode: String,
        userCode: String,
        onSending: (String) -> Unit,
        onServer: (String) -> Unit,
        onComplete: (Boolean) -> Unit,
    ): ResultWrapper<Int> {
        val started = AppLogger.start("Отправка показаний Пром (fsbdvcode=$fsbdvcode)", TAG)
        return try {
            // Unsent rows; only those with a reading and a photo are sent.
            val ready = promDao.getFirstByCode(fsbdvcode)
                .filter { it.newCurrcount >= 0 && (it.localFilePhoto.isNotEmpty() || it.photoUpload) }
                .map { it.toUploadRow() }
            // Nothing ready means success(0) with no network calls.
            if (ready.isEmpty()) {
                onComplete(true)
                return ResultWrapper.success(0)
            }
            onSending("Отправка фото: ${ready.size}")
            // Photos go as industrial, with the configured batch size; promDao::updateRemotePhoto
            // is handed to sendRowPhotos, which decides when to call it.
            val photos = photoRepository.sendRowPhotos(ready, true, settings.photoBatchSizeFlow.first(), promDao::updateRemotePhoto)
            val withPhoto = ready.filter { photos.containsKey(it.wcode) }
            if (withPhoto.isEmpty()) {
                onComplete(false)
                AppLogger.fail("Отправка показаний Пром", started, TAG, "фото не отправлены")
                return ResultWrapper.error("Фото не отправлены")
            }
            onServer("Передача показаний: ${withPhoto.size}")
            val response = api.startPromUpload(UploadStartRequest(fsbdvcode, userCode, withPhoto.map { it.toRecord(photos.getValue(it.wcode)) }))
            // Rejection keeps the rows unsent, while photos already sent in this run stay on the
            // server.
            if (!response.isSuccessful || response.body()?.success != true) {
                val message = response.body()?.message?.ifBlank { null } ?: "HTTP ${response.code()}"
                onComplete(false)
                AppLogger.fail("Отправка показаний Пром", started, TAG, message)
                return ResultWrapper.error("Показания не приняты: $message", response.code())
            }
            withPhoto.forEach { promDao.markUploaded(it.wcode) }
            // The end call is made only after the readings were accepted.
            api.endUpload(UploadEndRequest(fsbdvcode, userCode))
            onComplete(true)
            AppLogger.complete("Отправка показаний Пром", started, TAG, "отправлено ${withPhoto.size} из ${ready.size}")
            // Example: 10 ready rows with 8 photos taken send 8 and return success(8); the other 2
            // stay unsent.
            ResultWrapper.success(withPhoto.size)
        } catch (e: Exception) {
            AppLogger.error("Отправка показаний Пром: исключение", TAG, e)
            AppLogger.fail("Отправка показаний Пром", started, TAG, e.message ?: e.javaClass.simpleName)
            onComplete(false)
            ResultWrapper.error("Ошибка отправки: ${e.message}")
        }
    }

    /**
     * Passes on only the stage text; syncIndustrial below passes on only the fraction.
     */
    override suspend fun fetchFromServer(fsbdvcode: String, onReceiving: (String) -> Unit): ResultWrapper<Int> =
        load(fsbdvcode) { _, stage -> onReceiving(stage) }

    override suspend fun syncIndustrial(key: String, onProgress: (Float) -> Unit): ResultWrapper<Int> =
        load(key) { progress, _ -> onProgress(progress) }

    /** Replaces the local tblProm with the server's list for [fsbdvcode]; returns its size. */
    private suspend fun load(fsbdvcode: String, onStep: (Float, String) -> Unit): ResultWrapper<Int> {
        // Stages report 0.1, 0.6 and 1.0. A rejected response returns from load before tblProm is
        // touched; a null data list is treated as empty and still passed to replaceAll.
        val started = AppLogger.start("Загрузка Пром (fsbdvcode=$fsbdvcode)", TAG)
        return try {
            onStep(0.1f, "Приём данных Пром")
            val response = api.getPromNew(fsbdvcode)
            val body = response.acceptedBody() ?: run {
                AppLogger.fail("Загрузка Пром", started, TAG, "HTTP ${response.code()}")
                return ResultWrapper.error(response.body()?.message?.ifBlank { null } ?: "Ошибка загрузки Пром", response.code())
            }
            onStep(0.6f, "Сохранение данных Пром")
            val items = body.data.orEmpty().map { it.toEntity() }
            promDao.replaceAll(items)
            onStep(1f, "Загружено: ${items.size}")
            AppLogger.complete("Загрузка Пром", started, TAG, "приборов ${items.size}")
            ResultWrapper.success(items.size)
        } catch (e: Exception) {
            AppLogger.error("Загрузка Пром: исключение", TAG, e)
            AppLogger.fail("Загрузка Пром", started, TAG, e.message ?: e.javaClass.simpleName)
            ResultWrapper.error("Ошибка загрузки: ${e.message}")
        }
    }

    override suspend fun updatePhotoPath(path: String, wcode: Int) {
        promDao.updateLocalPhoto(path, wcode)
    }

    private fun PromEntity.toUploadRow() =
        UploadRow(wcode, newCurrcount, newLastdate, curruser, photoUpload, remoteFilePhoto, localFilePhoto)

    private companion object {
        const val TAG = "Пром"
    }
}
