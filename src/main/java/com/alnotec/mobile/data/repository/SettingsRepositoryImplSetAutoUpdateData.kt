/*
 * A suspend transform of the shape DataStore's edit block takes, setting the auto-update data key
 * to the captured boolean.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal class SettingsRepositoryImplSetAutoUpdateData(private val enabled: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsRepositoryImpl.Keys.AUTO_UPDATE_DATA] = enabled
    }
}
