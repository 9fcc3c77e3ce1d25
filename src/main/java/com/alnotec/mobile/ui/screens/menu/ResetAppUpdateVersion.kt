/*
 * Clears the stored last downloaded version, then reschedules the periodic update check.
 */
package com.alnotec.mobile.ui.screens.menu

import android.content.Context
import androidx.compose.runtime.State
import com.alnotec.mobile.data.repository.SettingsRepositoryImpl
import com.alnotec.mobile.util.AppUpdateWorker

internal suspend fun resetAppUpdateVersion(settingsRepository: SettingsRepositoryImpl, context: Context, intervalHours: State<Int>, ) {
    // Separate runCatching calls mean a failure in either step neither stops the other nor reaches
    // the caller.
    runCatching { settingsRepository.setLastDownloadedAppVersion("") }
    runCatching { AppUpdateWorker.schedulePeriodicCheck(context, intervalHours.value) }
}
