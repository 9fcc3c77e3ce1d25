/*
 * Wraps the upstream Preferences flow as a Boolean flow, handing each collector to a new
 * VoiceWakeWordFlowCollector that does the per-snapshot mapping.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VoiceWakeWordFlow(val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(VoiceWakeWordFlowCollector(collector))
    }
}
