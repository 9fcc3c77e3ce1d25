/*
 * Exposes the PERFORMANCE_MODE flag as a Flow<Boolean>, delegating each collection to the
 * Preferences source through a new PerformanceModeFlowCollector.
 */
package com.alnotec.mobile.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class PerformanceModeFlow(private val source: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(PerformanceModeFlowCollector(collector))
    }
}
