/*
 * Turns periodic background sync on or off to match the given state, using WorkManager work under
 * the unique name "auto_sync_data".
 */
package com.alnotec.mobile.ui.screens.menu

import android.content.Context
import androidx.compose.runtime.State
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.alnotec.mobile.util.AppLogger
import com.alnotec.mobile.util.AutoSyncWorker
import java.util.concurrent.TimeUnit
import kotlin.ranges.coerceAtLeast

internal fun applyAutoSync(context: Context, autoSyncEnabled: State<Boolean>) {
    val workManager = WorkManager.getInstance(context)
    if (autoSyncEnabled.value) {
        // The sync runs only while the device has a network connection and the battery is not low.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()
        // Every 2 hours, never below WorkManager's 15-minute minimum
        val interval = (2 * 60L).coerceAtLeast(15L)
        val request = PeriodicWorkRequestBuilder<AutoSyncWorker>(
            interval, TimeUnit.MINUTES
        )
            .setConstraints(constraints)
            .build()
        // UPDATE replaces the request of any work already queued under this name, so repeated
        // calls keep a single schedule.
        workManager.enqueueUniquePeriodicWork(
            "auto_sync_data",
            ExistingPeriodicWorkPolicy.UPDATE,
            request
        )
        AppLogger.log("Авто-синх: расписание включено (раз в 2 ч)", "Авто-синх")
    } else {
        // Uses the same unique name as the enqueue call, so this cancels the schedule set up
        // above.
        workManager.cancelUniqueWork("auto_sync_data")
        AppLogger.log("Авто-синх: расписание выключено", "Авто-синх")
    }
}
