/*
 * Stores the captured integer under the photo batch size key when invoked; the value is written as
 * given, with no range check.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal class SettingsRepositoryImplSetAutoSendPhotoBatchSize(private val batchSize: Int) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsRepositoryImpl.Keys.AUTO_SEND_PHOTO_BATCH_SIZE] = batchSize
    }
}
