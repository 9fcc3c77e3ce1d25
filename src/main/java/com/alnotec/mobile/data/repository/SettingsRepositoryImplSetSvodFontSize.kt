/*
 * Stores value under SVOD_FONT_SIZE as given, without clamping it to any range.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setSvodFontSize(value: Int) {
    this[SettingsRepositoryImpl.Keys.SVOD_FONT_SIZE] = value
}
