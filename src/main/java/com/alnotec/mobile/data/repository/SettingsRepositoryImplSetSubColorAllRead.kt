/*
 * Stores value under SUB_COLOR_ALL_READ, replacing any earlier entry in these preferences.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setSubColorAllRead(value: Int) {
    this[SettingsRepositoryImpl.Keys.SUB_COLOR_ALL_READ] = value
}
