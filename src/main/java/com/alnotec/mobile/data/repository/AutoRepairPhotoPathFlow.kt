/*
 * Turns upstream Preferences into a Flow<Boolean>: each collect call forwards every snapshot
 * through an AutoRepairPhotoPathFlowCollector wrapping the caller's collector.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AutoRepairPhotoPathFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AutoRepairPhotoPathFlowCollector(collector))
    }
}
