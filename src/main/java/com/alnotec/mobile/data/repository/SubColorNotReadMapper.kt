/*
 * Maps each preferences snapshot to the SUB_COLOR_NOT_READ value and exposes the results as an Int
 * flow.
 */
package com.alnotec.mobile.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class SubColorNotReadMapper(private val upstream: kotlinx.coroutines.flow.Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Uses -1 when the key is missing, and each upstream emission produces exactly one value.
        upstream.collect { preferences ->
            collector.emit(preferences[SettingsRepositoryImpl.Keys.SUB_COLOR_NOT_READ] ?: -1)
        }
    }
}
