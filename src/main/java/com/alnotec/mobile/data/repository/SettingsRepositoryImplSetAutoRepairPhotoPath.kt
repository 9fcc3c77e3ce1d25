/*
 * Holds one boolean and, when invoked on mutable preferences, stores it under the auto-repair
 * photo path key, replacing any earlier value.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal class SettingsRepositoryImplSetAutoRepairPhotoPath(private val enabled: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsRepositoryImpl.Keys.AUTO_REPAIR_PHOTO_PATH] = enabled
    }
}
