/*
 * Stores the captured boolean under the clear-previous-period-data key when invoked, replacing
 * whatever value that key held before.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal class SettingsRepositoryImplSetClearPrevPeriodData(private val enabled: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsRepositoryImpl.Keys.CLEAR_PREV_PERIOD_DATA] = enabled
    }
}
