package com.alnotec.mobile.domain.repository

import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.domain.model.Reason
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.model.SendEvent
import com.alnotec.mobile.domain.model.SendPrecheck
import com.alnotec.mobile.domain.model.Vedomost
import kotlinx.coroutines.flow.Flow
import java.util.Date

/**
 * Население: ведомость абонентов и их приборы (tblVedomost + tblPokaz), показания, фото и отправка.
 */
interface NaselRepository {
    /** Загружает ведомость, приборы и причины участка [key], заменяя локальные; результат — число приборов. */
    suspend fun syncPopulation(key: String, onProgress: (String, Float) -> Unit): ResultWrapper<Int>

    /** То же для участка вошедшего пользователя; [onProgress] получает (доля, этап). */
    suspend fun loadFromServer(filterSql: String, onProgress: (Float, String) -> Unit): ResultWrapper<Int>

    /** Ключи строк страницы списка (абонент, прибор); у абонента без прибора wcode = 0. */
    fun pageKeys(fsbdvcode: String, filterSql: String, limit: Int, offset: Int): Flow<List<NaselRowKey>>

    suspend fun vedomostsById(conscodes: List<Int>): Map<Int, Vedomost>

    suspend fun pokazById(wcodes: List<Int>): Map<Int, Pokaz>

    /** По абоненту: (всего приборов, приборов с показанием за период). */
    suspend fun labelsById(conscodes: List<Int>): Map<Int, Pair<Int, Int>>

    /** Дата выгрузки ведомости (dkvnom). */
    suspend fun loadDate(fsbdvcode: String): Date?

    suspend fun getReasons(): List<Reason>

    /** Сохраняет показание; DAO пишет и событие журнала, и строку истории. */
    suspend fun saveReading(wcode: Int, reading: Int, userCode: String)

    suspend fun updatePhotoPath(path: String, wcode: Int)

    suspend fun sendPrecheck(fsbdvCode: String, filterSql: String): SendPrecheck

    /**
     * Отправляет готовые показания (с показанием и фото) частями: фото, затем /upload/start на
     * часть, в конце /upload/end. [onProgress] получает (отправлено, ошибок, часть, всего частей).
     */
    suspend fun sendReadings(
        fsbdvcode: String,
        chiefname: String,
        filterSql: String,
        onProgress: (Int, Int, Int, Int) -> Unit,
        onEvent: (SendEvent) -> Unit,
    ): ResultWrapper<Int>
}
