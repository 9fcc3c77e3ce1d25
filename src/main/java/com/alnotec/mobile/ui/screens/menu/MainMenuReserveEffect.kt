/*
 * Enables or disables two periodic upload schedules from one Compose boolean state: a database job
 * db_reserve every 60 minutes and a photo job photos_reserve every 180 minutes. Both need a
 * connected network and battery not low. Switching off cancels the two periodic jobs, their *_now
 * counterparts and both logs_reserve names. This branch never enqueues the logs jobs, but this
 * toggle still stops them.
 */
package com.alnotec.mobile.ui.screens.menu

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.alnotec.mobile.util.AppLogger
import com.alnotec.mobile.util.ReserveLogsWorker
import com.alnotec.mobile.util.ReservePhotosWorker
import com.alnotec.mobile.util.ReserveWorker
import java.util.concurrent.TimeUnit

/**
 * Управляет периодическим расписанием резервирования БД и фото.
 * При выключении отменяет также задачи резерва логов.
 */
@Composable
internal fun mainMenuReserveEffect(context: Context, enabledState: State<Boolean>) {
    val enabled by enabledState

    // Keyed on enabled, so enqueueing or cancelling happens only at first composition and when the
    // flag flips.
    LaunchedEffect(enabled) {
        // The database job starts after 30 seconds and the photos job after one minute, so the two
        // first runs do not start at the same time.
        if (enabled) {
            // БД: раз в 60 мин, первый запуск через 30 секунд
            val req = PeriodicWorkRequestBuilder<ReserveWorker>(
                60, TimeUnit.MINUTES
            )
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresBatteryNotLow(true).build())
                .setInitialDelay(30, TimeUnit.SECONDS)
                .build()
            // UPDATE keeps an existing db_reserve entry and updates its spec instead of replacing
            // it.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("db_reserve", ExistingPeriodicWorkPolicy.UPDATE, req)
            AppLogger.log("Резерв БД: расписание включено (раз в 60 мин, отправка только при изменении БД)",
                tag = "Резерв-БД")

            // Фото: раз в 180 мин, первый запуск через минуту
            val photosReq = PeriodicWorkRequestBuilder<ReservePhotosWorker>(
                180, TimeUnit.MINUTES
            )
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresBatteryNotLow(true).build())
                .setInitialDelay(1, TimeUnit.MINUTES)
                .build()
            // Same policy for photos_reserve; at 180 minutes it runs at most once for every three
            // database runs.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("photos_reserve", ExistingPeriodicWorkPolicy.UPDATE, photosReq)
            AppLogger.log("Резерв фото: расписание включено (раз в 180 мин, только дельта)",
                tag = "Резерв-фото")

        } else {
            // Cancelling db_reserve_now as well stops any pending one-off database run, not just
            // the periodic schedule.
            val wm = WorkManager.getInstance(context)
            wm.cancelUniqueWork("db_reserve")
            wm.cancelUniqueWork("db_reserve_now")
            AppLogger.log("Резерв БД: расписание выключено", tag = "Резерв-БД")

            // getInstance returns the same WorkManager for the context, so the separate variables
            // only group the cancels by job.
            val photosWm = WorkManager.getInstance(context)
            photosWm.cancelUniqueWork("photos_reserve")
            photosWm.cancelUniqueWork("photos_reserve_now")
            AppLogger.log("Резерв фото: расписание выключено", tag = "Резерв-фото")

            // Turning reserve off also cancels both logs reserve names, so the log job stops with
            // this toggle.
            val logsWm = WorkManager.getInstance(context)
            logsWm.cancelUniqueWork("logs_reserve")
            logsWm.cancelUniqueWork("logs_reserve_now")
            AppLogger.log("Резерв логов: расписание выключено", tag = "Резерв-логов")
        }
    }
}
