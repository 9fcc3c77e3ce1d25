/*
 * Turns upstream Preferences into a Flow<Boolean>: each collect call forwards every snapshot
 * through a FailedUploadsCheckFlowCollector wrapping the caller's collector.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FailedUploadsCheckFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(FailedUploadsCheckFlowCollector(collector))
    }
}
