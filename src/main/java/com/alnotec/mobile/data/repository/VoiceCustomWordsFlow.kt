/*
 * Maps each upstream Preferences snapshot to a String by collecting through a freshly created
 * VoiceCustomWordsFlowCollector on every collect call.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VoiceCustomWordsFlow(val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(VoiceCustomWordsFlowCollector(collector))
    }
}
