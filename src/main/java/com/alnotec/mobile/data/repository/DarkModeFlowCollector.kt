/*
 * Emits one Int per snapshot, using 0 when DARK_MODE is unset, even when only other keys changed.
 */
package com.alnotec.mobile.data.repository

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class DarkModeFlowCollector(
    private val downstream: FlowCollector<Int>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[SettingsRepositoryImpl.Keys.DARK_MODE] ?: 0)
    }
}
