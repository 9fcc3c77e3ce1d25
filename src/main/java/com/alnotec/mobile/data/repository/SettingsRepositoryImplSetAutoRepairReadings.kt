/*
 * Captures a boolean and, when invoked with mutable preferences, writes it to the auto-repair
 * readings key, replacing any previous value.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal class SettingsRepositoryImplSetAutoRepairReadings(private val enabled: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsRepositoryImpl.Keys.AUTO_REPAIR_READINGS] = enabled
    }
}
