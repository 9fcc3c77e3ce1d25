/*
 * Forwards the VOICE_CUSTOM_WORDS string from each Preferences snapshot; when the key is absent
 * the literal "{}" is emitted, so downstream never receives null.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class VoiceCustomWordsFlowCollector(val `$downstream`: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val _v: String = value[SettingsRepositoryImpl.Keys.VOICE_CUSTOM_WORDS] ?: "{}"
        `$downstream`.emit(_v)
    }
}
