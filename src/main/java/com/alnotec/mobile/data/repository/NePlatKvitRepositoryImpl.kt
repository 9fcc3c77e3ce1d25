/*
 * Combines the local store of non-paying-subscriber records with a server download. getRecords
 * reads local rows as a Flow and maps them to domain objects. syncFromServer reports progress and
 * replaces the stored rows with the server's list. Errors come back as ResultWrapper values
 * instead of being thrown.
 */
package com.alnotec.mobile.data.repository

import com.alnotec.mobile.data.local.dao.NePlatKvitDao
import com.alnotec.mobile.data.mapper.longToDate
import com.alnotec.mobile.data.mapper.toNePlatKvitEntity
import com.alnotec.mobile.data.remote.SprnApi
import com.alnotec.mobile.domain.model.NePlatKvit
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.repository.NePlatKvitRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class NePlatKvitRepositoryImpl(
    private val api: SprnApi,
    private val dao: NePlatKvitDao
) : NePlatKvitRepository {

    override fun getRecords(fsbdvcode: String, query: String, stateFilter: Int?): Flow<List<NePlatKvit>> {
        // A blank query watches all rows for the code. Otherwise the query is passed as the second
        // argument to the period lookup.
        val src = if (query.isBlank()) dao.observeKvits(fsbdvcode) else dao.observeKvitsByPeriod(fsbdvcode, query)
        return src.map { list ->
            val items = list.map {
                // Arguments are positional, so their order must match the NePlatKvit constructor.
                // The stored longs pdate and ddata are converted with longToDate.
                NePlatKvit(
                    it.fsbdvcode, it.conscode, it.strtname, it.house, it.apartm, it.sect, it.consname,
                    it.dolg, it.peni, it.dolgowm, it.gv, it.to, it.prostoy, it.nrc, it.seti,
                    it.svarka, it.pps, it.koplate, it.ostatok, it.pdate.longToDate(), it.summa,
                    it.ddata.longToDate(), it.notes, it.stateRow
                )
            }
            // The state filter only applies when a search query is given
            if (query.isNotBlank() && stateFilter != null) items.filter { it.stateRow == stateFilter } else items
        }
    }

    override suspend fun syncFromServer(period: String, onProgress: (Float) -> Unit): ResultWrapper<Int> {
        return try {
            onProgress(0.1f)
            val response = api.getNePlatKvitNew(period)
            // The body must exist and carry success = true; an HTTP success alone is not enough.
            if (response.isSuccessful && response.body() != null && response.body()!!.success) {
                val data = response.body()?.data ?: emptyList()
                onProgress(0.6f)
                // The old rows are deleted before the new ones are inserted. An empty data list
                // therefore leaves the table empty and still returns success(0).
                dao.deleteAllKvits()
                dao.insertKvits(data.map { it.toNePlatKvitEntity() })
                onProgress(1.0f)
                ResultWrapper.success(data.size)
            } else {
                // When there is no body or no message, the fixed text is used. On this path
                // progress stays at 0.1.
                ResultWrapper.error(response.body()?.message ?: "Ошибка загрузки неплательщиков")
            }
        } catch (e: Exception) {
            // Any exception, whether from the network or the DAO, becomes an error result carrying
            // its message.
            ResultWrapper.error("Ошибка синхронизации: ${e.message}")
        }
    }

    // Заметка контролёра хранится в колонке notes.
    override suspend fun updateStatus(conscode: Int, status: String) {
        dao.updateKvitStatus(status, conscode)
    }

    override suspend fun updateState(conscode: Int, state: Int) {
        dao.getKvitTotal(conscode, state)
    }
}
