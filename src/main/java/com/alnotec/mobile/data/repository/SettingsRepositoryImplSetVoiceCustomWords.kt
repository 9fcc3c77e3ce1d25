/*
 * Stores customWords whole under VOICE_CUSTOM_WORDS, with no trimming, splitting or length check.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setVoiceCustomWords(customWords: String) {
    this[SettingsRepositoryImpl.Keys.VOICE_CUSTOM_WORDS] = customWords
}
