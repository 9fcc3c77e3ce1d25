/*
 * Emits the VOICE_WAKE_WORD value of each Preferences snapshot downstream, defaulting to false
 * when the key has not been stored yet.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class VoiceWakeWordFlowCollector(val `$downstream`: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val _v: Boolean = value[SettingsRepositoryImpl.Keys.VOICE_WAKE_WORD] ?: false
        `$downstream`.emit(_v)
    }
}
