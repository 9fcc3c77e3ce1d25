/*
 * Captures a boolean and, when invoked on mutable preferences, sets the auto-send readings key to
 * it, replacing any earlier value.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal class SettingsRepositoryImplSetAutoSendReadings(private val enabled: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsRepositoryImpl.Keys.AUTO_SEND_READINGS] = enabled
    }
}
