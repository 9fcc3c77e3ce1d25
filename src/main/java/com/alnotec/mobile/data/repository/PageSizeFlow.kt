/*
 * Turns upstream Preferences into a Flow<Int>: each collect call forwards every snapshot through a
 * PageSizeFlowCollector wrapping the caller's collector.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PageSizeFlow(private val upstream: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(PageSizeFlowCollector(collector))
    }
}
