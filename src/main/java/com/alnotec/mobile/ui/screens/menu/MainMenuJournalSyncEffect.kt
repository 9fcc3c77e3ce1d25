/*
 * Switches a periodic JournalSyncWorker on or off from a Compose boolean state. True enqueues
 * unique work pokaz_journal_sync every 15 minutes, and false cancels it by the same name. Because
 * the effect is keyed on the value, WorkManager is touched only at first composition and when the
 * flag changes.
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
import com.alnotec.mobile.util.JournalSyncWorker
import java.util.concurrent.TimeUnit

/** Управляет расписанием синхронизации журнала (раз в 15 минут). */
@Composable
internal fun mainMenuJournalSyncEffect(context: Context, enabledState: State<Boolean>) {
    val enabled by enabledState

    LaunchedEffect(enabled) {
        if (enabled) {
            // 15 minutes is WorkManager's minimum periodic interval, so this sync runs at the
            // shortest interval it allows.
            val req = PeriodicWorkRequestBuilder<JournalSyncWorker>(
                15, TimeUnit.MINUTES
            )
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresBatteryNotLow(true).build())
                .build()
            // UPDATE keeps the existing pokaz_journal_sync entry and applies this spec to it
            // rather than cancelling it.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "pokaz_journal_sync", ExistingPeriodicWorkPolicy.UPDATE, req
            )
            AppLogger.log("Журнал-синх: расписание включено (раз в 15 мин)", tag = "Журнал-синх")
        } else {
            // The name must match the one used above, or the periodic sync keeps running.
            WorkManager.getInstance(context).cancelUniqueWork("pokaz_journal_sync")
            AppLogger.log("Журнал-синх: расписание выключено", tag = "Журнал-синх")
        }
    }
}
