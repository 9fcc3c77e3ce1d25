/*
 * Maps each Preferences snapshot to the voice language string, reading "auto" when the key is
 * unset.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VoiceLangFlow(private val source: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Stored values pass through as they are; only a missing key yields the default.
        source.collect { prefs ->
            collector.emit(prefs[SettingsRepositoryImpl.Keys.VOICE_LANG] ?: "auto")
        }
    }
}
