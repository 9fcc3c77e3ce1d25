/*
 * Ties a FailedUploadsWorker schedule to a Compose boolean state. On each change of the value,
 * true enqueues unique periodic work failed_uploads_check every 30 minutes, and false cancels it
 * by the same name. Enqueue and cancel find the same job only through that shared unique name.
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
import com.alnotec.mobile.util.FailedUploadsWorker
import java.util.concurrent.TimeUnit

/** Управляет расписанием проверки неудачных отправок (раз в 30 минут). */
@Composable
internal fun mainMenuFailedUploadsEffect(context: Context, enabledState: State<Boolean>) {
    val enabled by enabledState

    // Keyed on enabled, so the block reruns only when the flag flips, not on every recomposition.
    LaunchedEffect(enabled) {
        if (enabled) {
            // Runs only with a connected network and battery not low, so a run can slip past 30
            // minutes while offline.
            val req = PeriodicWorkRequestBuilder<FailedUploadsWorker>(
                30, TimeUnit.MINUTES
            )
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresBatteryNotLow(true).build())
                .build()
            // UPDATE keeps an existing failed_uploads_check entry and updates its spec instead of
            // replacing it.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "failed_uploads_check", ExistingPeriodicWorkPolicy.UPDATE, req
            )
            AppLogger.log("Неуд.отправки: расписание включено (раз в 30 мин)", tag = "Неуд-отправки")
        } else {
            // Cancels only by unique name; with no scheduled work under that name, nothing is
            // cancelled.
            WorkManager.getInstance(context).cancelUniqueWork("failed_uploads_check")
            AppLogger.log("Неуд.отправки: расписание выключено", tag = "Неуд-отправки")
        }
    }
}
