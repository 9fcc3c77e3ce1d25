/*
 * Maps each Preferences snapshot to the voice AI fallback flag, reading false when the key is
 * unset.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VoiceAiFallbackFlow(
    private val source: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Every collect starts a fresh collection of source, so each collector reads the key anew.
        source.collect { prefs ->
            collector.emit(prefs[SettingsRepositoryImpl.Keys.VOICE_AI_FALLBACK] ?: false)
        }
    }
}
