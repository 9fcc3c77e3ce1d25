/*
 * Writes value unchanged under SUB_COLOR_SELECTED in the preferences being modified.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setSubColorSelected(value: Int) {
    this[SettingsRepositoryImpl.Keys.SUB_COLOR_SELECTED] = value
}
