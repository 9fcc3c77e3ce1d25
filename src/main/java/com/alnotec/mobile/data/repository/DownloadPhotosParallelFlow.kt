/*
 * Maps the upstream Preferences flow to a Boolean flow; each collect call builds a fresh
 * DownloadPhotosParallelFlowCollector around the given collector, so collections share no state.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DownloadPhotosParallelFlow(val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(DownloadPhotosParallelFlowCollector(collector))
    }
}
