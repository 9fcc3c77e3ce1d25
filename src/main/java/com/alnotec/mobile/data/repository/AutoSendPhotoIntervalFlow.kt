/*
 * Maps a stream of Preferences snapshots to the stored auto-send photo interval by wrapping each
 * caller's collector in an AutoSendPhotoIntervalFlowCollector.
 */
package com.alnotec.mobile.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class AutoSendPhotoIntervalFlow(private val source: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(AutoSendPhotoIntervalFlowCollector(collector))
    }
}
