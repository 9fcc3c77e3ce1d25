/*
 * Records enabled under USE_CUSTOM_KEYBOARD, overwriting whichever boolean was stored there
 * before.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setUseCustomKeyboard(enabled: Boolean) {
    this[SettingsRepositoryImpl.Keys.USE_CUSTOM_KEYBOARD] = enabled
}
