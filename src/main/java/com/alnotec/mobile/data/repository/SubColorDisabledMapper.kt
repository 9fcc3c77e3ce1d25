/*
 * Maps each preferences snapshot to the SUB_COLOR_DISABLED value and exposes the results as an Int
 * flow.
 */
package com.alnotec.mobile.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class SubColorDisabledMapper(private val upstream: kotlinx.coroutines.flow.Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Emits -12846 when the key is unset, and errors from the upstream flow reach the
        // collector uncaught.
        upstream.collect { preferences ->
            collector.emit(preferences[SettingsRepositoryImpl.Keys.SUB_COLOR_DISABLED] ?: -12846)
        }
    }
}
