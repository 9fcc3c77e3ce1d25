/*
 * Declares the reserve server calls, with every result wrapped in ResultWrapper for the caller to
 * unpack.
 */
package com.alnotec.mobile.domain.repository

import com.alnotec.mobile.domain.model.Proverka
import com.alnotec.mobile.domain.model.ResultWrapper
import java.io.File

/**
 * Резервный канал сервера: снимок БД, архивы фото, проверки, отправка БД и логов.
 */
interface SyncRepository {
    suspend fun downloadReserveDb(): ResultWrapper<File>

    /**
     * The result is an Int count, unlike downloadReserveDb, which yields the File itself.
     */
    suspend fun downloadReservePhotos(isPromo: Boolean, skipExisting: Boolean): ResultWrapper<Int>

    suspend fun getProverka(fsbdvcode: String): ResultWrapper<List<Proverka>>

    suspend fun reserveDbStatus(): ResultWrapper<ReserveDbStatus>

    suspend fun uploadDatabase(fsbdvcode: String, description: String): ResultWrapper<String>

    suspend fun uploadLogs(fsbdvcode: String): ResultWrapper<String>
}
