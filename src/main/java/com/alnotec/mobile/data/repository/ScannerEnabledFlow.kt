/*
 * Adapts the upstream Preferences flow into a Boolean flow; collection is delegated to a
 * ScannerEnabledFlowCollector built anew for each collect call.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScannerEnabledFlow(val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ScannerEnabledFlowCollector(collector))
    }
}
