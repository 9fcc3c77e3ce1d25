package com.alnotec.mobile.domain.repository

import com.alnotec.mobile.domain.model.NePlatKvit
import com.alnotec.mobile.domain.model.ResultWrapper
import kotlinx.coroutines.flow.Flow

/**
 * Неплательщики участка: список с поиском, загрузка с сервера, заметки и состояние строки.
 */
interface NePlatKvitRepository {
    fun getRecords(fsbdvcode: String, query: String, stateFilter: Int?): Flow<List<NePlatKvit>>

    suspend fun syncFromServer(period: String, onProgress: (Float) -> Unit): ResultWrapper<Int>

    suspend fun updateStatus(conscode: Int, status: String)

    suspend fun updateState(conscode: Int, state: Int)
}
