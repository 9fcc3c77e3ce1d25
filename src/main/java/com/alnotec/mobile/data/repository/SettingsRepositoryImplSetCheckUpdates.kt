/*
 * Captures a boolean and, when invoked on mutable preferences, sets the check-updates key to it,
 * overwriting the earlier value.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal class SettingsRepositoryImplSetCheckUpdates(private val enabled: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsRepositoryImpl.Keys.CHECK_UPDATES] = enabled
    }
}
