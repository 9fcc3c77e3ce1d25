/*
 * Clears data from earlier periods at most once per period change. execute takes the period start
 * for dateNsi from pokazDao and compares it with the last cleared period held in settings. On a
 * change it deletes older history and journal rows, archives photos and logs, and only then stores
 * the new period.
 */
package com.alnotec.mobile.domain.usecase

import android.content.Context
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.data.local.dao.PokazHistoryDao
import com.alnotec.mobile.data.local.dao.PokazJournalDao
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.util.AppLogger
import com.alnotec.mobile.util.PhotoArchive
import kotlinx.coroutines.flow.first
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ClearPrevPeriodUseCase(
    private val context: Context,
    private val pokazDao: PokazDao,
    private val pokazHistoryDao: PokazHistoryDao,
    private val pokazJournalDao: PokazJournalDao,
    private val settings: SettingsRepository
) {
    /** @return 1, если очистка была выполнена (смена периода), иначе 0. */
    suspend fun execute(dateNsi: String): Int {
        // A null or non-positive period start ends the call with 0 before settings are read.
        val newPeriod = pokazDao.periodStartOf(dateNsi)?.takeIf { it > 0L }
            ?: return 0.also {
                AppLogger.info("Очистка прошлого периода: период не определён — пропуск", CAT)
            }

        val prevPeriod = settings.lastClearedPeriodFlow.first()
        // Calls repeated within the same period return 0 and touch nothing.
        if (prevPeriod == newPeriod) return 0

        // Месяц и год нового периода в виде mm_yy (по UTC, с округлением до суток).
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        // Adding 12 hours and then flooring to whole days rounds to the nearest UTC midnight: a
        // value of 86_400_000·k − 3_600_000 becomes 86_400_000·k, so one hour before midnight
        // counts as the next day.
        calendar.time = Date((Date(newPeriod).time + 43_200_000L) / 86_400_000L * 86_400_000L)
        val month = String.format(Locale.US, "%02d", calendar.get(Calendar.MONTH) + 1)
        val year = String.format(Locale.US, "%02d", calendar.get(Calendar.YEAR) % 100)
        val periodMmYy = "${month}_$year"

        // Период сменился — очищаем всё кроме текущего.
        try {
            pokazHistoryDao.deleteOlderThan(newPeriod)
            pokazJournalDao.deleteOlderThan(newPeriod)

            // Фото прошлых периодов уходят в архив; в именах фото период записан как mm_yy.
            val archivedPhotos = PhotoArchive.archivePhotos(context) { name ->
                !name.contains(periodMmYy)
            }

            val archivedLogs = AppLogger.archiveLogs()

            // Stored only after deletion and archiving succeed, so a failure leaves the old period
            // in place and the next call tries again.
            settings.setLastClearedPeriod(newPeriod)
            AppLogger.info(
                "Очистка прошлого периода: выполнено (смена периода)",
                CAT,
                "prevPeriod" to prevPeriod,
                "newPeriod" to newPeriod,
                "архивировано фото" to archivedPhotos,
                "логи" to archivedLogs
            )
            return 1
        } catch (e: Exception) {
            // Any exception becomes a result of 0, so callers cannot tell a failure from having no
            // period change.
            AppLogger.error("Очистка прошлого периода: ошибка", CAT, e)
            return 0
        }
    }

    private companion object {
        const val CAT = "Очистка-период"
    }
}
