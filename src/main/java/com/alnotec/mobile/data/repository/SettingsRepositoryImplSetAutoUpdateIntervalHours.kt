/*
 * Writes the captured interval in hours to the auto-update interval key when invoked, storing it
 * exactly as passed with no validation.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal class SettingsRepositoryImplSetAutoUpdateIntervalHours(private val intervalHours: Int) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsRepositoryImpl.Keys.AUTO_UPDATE_INTERVAL_HOURS] = intervalHours
    }
}
