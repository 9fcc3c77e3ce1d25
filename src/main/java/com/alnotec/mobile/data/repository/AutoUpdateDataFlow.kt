/*
 * Turns each Preferences snapshot from the upstream flow into a Boolean by wrapping every
 * downstream collector in a new AutoUpdateDataFlowCollector on each collect call.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AutoUpdateDataFlow(val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AutoUpdateDataFlowCollector(collector))
    }
}
