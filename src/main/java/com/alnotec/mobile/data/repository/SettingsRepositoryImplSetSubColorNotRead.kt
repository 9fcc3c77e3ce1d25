/*
 * Puts value under SUB_COLOR_NOT_READ as given, with no range check applied.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setSubColorNotRead(value: Int) {
    this[SettingsRepositoryImpl.Keys.SUB_COLOR_NOT_READ] = value
}
