/*
 * Maps each Preferences snapshot to the voice TTS feedback flag, reading false when the key is
 * unset.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VoiceTtsFeedbackFlow(
    private val source: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Duplicates are not filtered, so changes to other keys emit the current value again.
        source.collect { prefs ->
            collector.emit(prefs[SettingsRepositoryImpl.Keys.VOICE_TTS_FEEDBACK] ?: false)
        }
    }
}
