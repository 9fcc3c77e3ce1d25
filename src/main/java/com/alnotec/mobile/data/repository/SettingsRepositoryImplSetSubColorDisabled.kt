/*
 * Stores value under SUB_COLOR_DISABLED, replacing any earlier entry for that key.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setSubColorDisabled(value: Int) {
    this[SettingsRepositoryImpl.Keys.SUB_COLOR_DISABLED] = value
}
