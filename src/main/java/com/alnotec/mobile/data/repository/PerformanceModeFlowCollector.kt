/*
 * Emits the PERFORMANCE_MODE value for every snapshot and defaults to false when it is unset;
 * repeated values pass through unfiltered.
 */
package com.alnotec.mobile.data.repository

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class PerformanceModeFlowCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[SettingsRepositoryImpl.Keys.PERFORMANCE_MODE] ?: false)
    }
}
