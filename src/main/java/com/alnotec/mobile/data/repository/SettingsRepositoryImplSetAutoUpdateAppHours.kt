/*
 * Writes the captured hour count to the app auto-update hours key when invoked; no bounds are
 * applied before storing.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal class SettingsRepositoryImplSetAutoUpdateAppHours(private val hours: Int) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsRepositoryImpl.Keys.AUTO_UPDATE_APP_HOURS] = hours
    }
}
