/*
 * Writes the captured mode to the dark mode key when invoked, clamping it first so only 0, 1 or 2
 * are stored.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal class SettingsRepositoryImplSetDarkMode(private val mode: Int) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        val key = SettingsRepositoryImpl.Keys.DARK_MODE
        // Out-of-range input is pulled to the nearest bound: 5 stores 2, -1 stores 0.
        val clamped = mode.coerceIn(0, 2)
        preferences[key] = clamped
    }
}
