/*
 * Applies the auto-update setting: when enabled it schedules the periodic update check at the
 * chosen interval in hours, otherwise it cancels the unique work named auto_app_update and logs
 * that scheduling is off.
 */
package com.alnotec.mobile.ui.screens.menu

import android.content.Context
import androidx.compose.runtime.State
import androidx.work.WorkManager
import com.alnotec.mobile.util.AppLogger
import com.alnotec.mobile.util.AppUpdateWorker

class AutoUpdateScheduleAction(private val context: Context, private val isAutoUpdateEnabled: State<Boolean>, private val intervalHours: State<Int>) {
    suspend fun invoke() {
        // Both states are read at call time, so each invoke reflects their current values.
        if (isAutoUpdateEnabled.value) {
            AppUpdateWorker.schedulePeriodicCheck(context, intervalHours.value)
        } else {
            WorkManager.getInstance(context).cancelUniqueWork("auto_app_update")
            AppLogger.info("Авто-обновление: расписание выключено", "Авто-обновление")
        }
    }
}
