/*
 * Maps each preferences snapshot to the SUB_COLOR_PARTIALLY_READ value and exposes the results as
 * an Int flow.
 */
package com.alnotec.mobile.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class SubColorPartiallyReadMapper(private val upstream: kotlinx.coroutines.flow.Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Falls back to -32 when the key is missing, and collection runs until the upstream
        // completes or the collector cancels.
        upstream.collect { preferences ->
            collector.emit(preferences[SettingsRepositoryImpl.Keys.SUB_COLOR_PARTIALLY_READ] ?: -32)
        }
    }
}
