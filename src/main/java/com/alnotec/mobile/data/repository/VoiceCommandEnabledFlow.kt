/*
 * Maps each Preferences snapshot to the voice command enabled flag, reading false when the key is
 * unset.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VoiceCommandEnabledFlow(
    private val source: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // One emission per upstream snapshot, with no filtering of repeated values.
        source.collect { prefs ->
            collector.emit(prefs[SettingsRepositoryImpl.Keys.VOICE_COMMAND_ENABLED] ?: false)
        }
    }
}
