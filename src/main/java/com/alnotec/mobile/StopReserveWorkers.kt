/*
 * Reads the current value of the database-reserve setting once and, only when it is true,
 * schedules the three reserve workers with the application context.
 */
package com.alnotec.mobile

import com.alnotec.mobile.util.ReserveLogsWorker
import com.alnotec.mobile.util.ReservePhotosWorker
import com.alnotec.mobile.util.ReserveWorker
import kotlinx.coroutines.flow.first

internal suspend fun stopReserveWorkers(activity: MainActivity) {
    // Ошибки чтения настроек и планирования не прерывают onStop
    runCatching {
        val settings = activity.settingsRepository
        // first() suspends until the flow emits one value, then stops collecting it.
        val dbReserveEnabled = settings.dbReserveFlow.first()
        if (dbReserveEnabled) {
            ReserveWorker.schedule(activity.applicationContext)
            ReservePhotosWorker.schedule(activity.applicationContext)
            ReserveLogsWorker.schedule(activity.applicationContext)
        }
    }
}
