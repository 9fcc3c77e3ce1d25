/*
 * A suspend preferences transform that writes the captured boolean to the auto-send photo key,
 * overwriting whatever was stored.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal class SettingsRepositoryImplSetAutoSendPhoto(private val enabled: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsRepositoryImpl.Keys.AUTO_SEND_PHOTO] = enabled
    }
}
