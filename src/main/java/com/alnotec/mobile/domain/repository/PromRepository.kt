package com.alnotec.mobile.domain.repository

import com.alnotec.mobile.domain.model.Prom
import com.alnotec.mobile.domain.model.Reason
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.model.SendPrecheck
import kotlinx.coroutines.flow.Flow

/**
 * Промышленные приборы (tblProm): список, показания, фото, загрузка и отправка.
 */
interface PromRepository {
    /** Приборы участка с заводским номером; [filterSql] — условие экрана фильтра. */
    fun getFlatItems(fsbdvcode: String, filterSql: String): Flow<List<Prom>>

    /** Сохраняет показание; DAO пишет и событие журнала. */
    suspend fun saveReading(wcode: Int, reading: Int, userCode: String)

    suspend fun getReasons(): List<Reason>

    suspend fun getSendPrecheck(fsbdvcode: String): SendPrecheck

    suspend fun sendReadings(
        fsbdvcode: String,
        userCode: String,
        onSending: (String) -> Unit,
        onServer: (String) -> Unit,
        onComplete: (Boolean) -> Unit,
    ): ResultWrapper<Int>

    /** Загружает приборы участка с сервера; [onReceiving] получает названия этапов. */
    suspend fun fetchFromServer(fsbdvcode: String, onReceiving: (String) -> Unit): ResultWrapper<Int>

    /** То же для полной синхронизации; [onProgress] получает долю 0..1. */
    suspend fun syncIndustrial(key: String, onProgress: (Float) -> Unit): ResultWrapper<Int>

    suspend fun updatePhotoPath(path: String, wcode: Int)
}
