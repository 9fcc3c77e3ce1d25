/*
 * Maps Preferences snapshots to the DARK_MODE Int; every collect call builds a fresh
 * DarkModeFlowCollector around the caller's collector.
 */
package com.alnotec.mobile.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class DarkModeFlow(private val source: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(DarkModeFlowCollector(collector))
    }
}
