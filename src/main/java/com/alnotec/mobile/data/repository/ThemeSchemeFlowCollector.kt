/*
 * Forwards THEME_SCHEME from every snapshot and substitutes 0 when it is missing, so an empty
 * Preferences still yields one value.
 */
package com.alnotec.mobile.data.repository

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class ThemeSchemeFlowCollector(
    private val downstream: FlowCollector<Int>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[SettingsRepositoryImpl.Keys.THEME_SCHEME] ?: 0)
    }
}
