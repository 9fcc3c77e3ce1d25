/*
 * Stores the scheme clamped to 0..9, so 12 becomes 9 and -3 becomes 0.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setThemeScheme(value: Int) {
    this[SettingsRepositoryImpl.Keys.THEME_SCHEME] = value.coerceIn(0, 9)
}
