/*
 * Maps each preferences snapshot to the NEPLAT_FONT_SIZE value and exposes the results as an Int
 * flow.
 */
package com.alnotec.mobile.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class NeplatFontSizeMapper(private val upstream: kotlinx.coroutines.flow.Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Falls back to 14 when the key is absent, so collectors never see null.
        upstream.collect { preferences ->
            collector.emit(preferences[SettingsRepositoryImpl.Keys.NEPLAT_FONT_SIZE] ?: 14)
        }
    }
}
