/*
 * Maps each preferences snapshot to the SUB_COLOR_ALL_READ value and exposes the results as an Int
 * flow.
 */
package com.alnotec.mobile.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class SubColorAllReadMapper(private val upstream: kotlinx.coroutines.flow.Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // An absent key yields -4342339, so every snapshot produces a non-null Int.
        upstream.collect { preferences ->
            collector.emit(preferences[SettingsRepositoryImpl.Keys.SUB_COLOR_ALL_READ] ?: -4342339)
        }
    }
}
