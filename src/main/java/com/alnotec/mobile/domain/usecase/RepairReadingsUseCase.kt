/*
 * Refills empty readings for population points from the event journal, keyed by wcode. For each
 * point that getNullReadings returns, findByStatus looks up a journal event, and the point gets
 * that event's count and time. Points with no event stay empty, and any exception becomes an error
 * message instead of a throw.
 */
package com.alnotec.mobile.domain.usecase

import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.data.local.dao.PokazJournalDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Восстановление показаний из журнала событий по wcode.
 */
class RepairReadingsUseCase(
    private val pokazDao: PokazDao,
    private val journalDao: PokazJournalDao
) {
    suspend fun execute(): String = withContext(Dispatchers.IO) {
        try {
            val allPoints = pokazDao.getNullReadings()
            // Returns early with its own message, so an empty table is not reported as a failed
            // restore.
            if (allPoints.isEmpty()) return@withContext "Действие не требуется. Нет пустых показаний."

            var restoredCount = 0
            allPoints.forEach { point ->
                val lastEvent = journalDao.findByStatus(point.wcode)
                if (lastEvent != null) {
                    pokazDao.updateReadings(point.wcode, lastEvent.currcount, lastEvent.eventTime)
                    restoredCount++
                }
            }

            // Zero restored means points exist but the journal had nothing to copy.
            if (restoredCount == 0) "Действие не требуется. В журнале нет введённых показаний для восстановления."
            else "Население. Восстановлено показаний: $restoredCount"
        } catch (e: Exception) {
            "Ошибка восстановления показаний: ${e.message}"
        }
    }
}
