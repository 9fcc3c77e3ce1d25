/*
 * Maps each Preferences snapshot to the voice input flag, reading false when the key is unset.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VoiceInputFlow(
    private val source: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Nothing is caught here, so errors thrown by source reach the collector.
        source.collect { prefs ->
            collector.emit(prefs[SettingsRepositoryImpl.Keys.VOICE_INPUT] ?: false)
        }
    }
}
