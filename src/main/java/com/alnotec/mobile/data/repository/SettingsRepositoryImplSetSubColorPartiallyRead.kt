/*
 * Stores value under SUB_COLOR_PARTIALLY_READ unchanged; a later call for this key overwrites it.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setSubColorPartiallyRead(value: Int) {
    this[SettingsRepositoryImpl.Keys.SUB_COLOR_PARTIALLY_READ] = value
}
