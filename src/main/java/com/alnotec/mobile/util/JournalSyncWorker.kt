/*
 * Uploads locally stored journal events to the server in batches as a WorkManager job. Each pass
 * takes a list of events from the DAO, turns each one into a transfer item keyed by its event id,
 * posts them in one request, then passes the accepted ids to the DAO. An HTTP error, an
 * unsuccessful body or any exception ends the run with a retry. Otherwise the loop stops when the
 * DAO returns no events or at the check at its end, and the run succeeds.
 */
package com.alnotec.mobile.util

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.alnotec.mobile.data.local.dao.PokazJournalDao
import com.alnotec.mobile.data.remote.SprnApi
import com.alnotec.mobile.data.remote.dto.PokazJournalBatchRequest
import com.alnotec.mobile.data.remote.dto.PokazJournalItem
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Синхронизация локального журнала событий с сервером пакетами.
 * Принятые сервером записи удаляются из локальной БД.
 */
class JournalSyncWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params), KoinComponent {

    /**
     * Both dependencies are resolved from Koin lazily, on first use inside doWork.
     */
    private val journalDao: PokazJournalDao by inject()
    private val sprnApi: SprnApi by inject()

    override suspend fun doWork(): Result {
        // Running total of accepted ids across passes; it is logged only on success, and a retry
        // discards it.
        var sent = 0
        try {
            // Повторяем, пока пакет полный (200 записей) и сервер что-то принял.
            while (true) {
                val events = journalDao.deleteAll()
                if (events.isEmpty()) break

                val items = events.map { e ->
                    PokazJournalItem(
                        clientEventId = e.id,
                        fsbdvcode = e.fsbdvcode,
                        isProm = e.isProm,
                        conscode = e.conscode,
                        wcode = e.wcode,
                        eventType = e.eventType,
                        currcount = e.currcount,
                        prevcount = e.prevcount,
                        idreason = e.idreason,
                        // Отправляем только имя файла, без пути.
                        photo = if (e.photoName.isBlank()) "" else File(e.photoName).name,
                        curruser = e.curruser,
                        eventTime = e.eventTime,
                        period = e.period
                    )
                }

                val response = sprnApi.uploadPokazJournalBatch(PokazJournalBatchRequest(items))
                // A null body fails the != true test, so the later non-null assertion cannot
                // throw.
                if (!response.raw().isSuccessful || response.body()?.success != true) {
                    AppLogger.error("Журнал-синх: сервер вернул HTTP ${response.raw().code} — повтор позже", "Журнал-синх")
                    return Result.retry()
                }
                val body = response.body()!!
                // Пустой список принятых означает, что принят весь пакет.
                val accepted = body.acceptedIds.ifEmpty { events.map { it.id } }
                journalDao.insertAll(accepted)
                sent += accepted.size

                // For example, a full batch of 200 loops again, while a batch of 150 ends the run.
                if (accepted.isEmpty() || events.size < 200) break
            }
        } catch (e: Exception) {
            AppLogger.error("Журнал-синх: исключение", "Журнал-синх", e)
            return Result.retry()
        }
        AppLogger.info("Журнал-синх: отправлено $sent событий", "Журнал-синх")
        return Result.success()
    }
}
