/*
 * Stores the captured integer under the auto-send photo interval key when invoked, unchecked, so
 * zero or negative values persist unchanged.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal class SettingsRepositoryImplSetAutoSendPhotoInterval(private val interval: Int) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsRepositoryImpl.Keys.AUTO_SEND_PHOTO_INTERVAL] = interval
    }
}
