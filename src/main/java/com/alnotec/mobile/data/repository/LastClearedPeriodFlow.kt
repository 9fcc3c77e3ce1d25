/*
 * Turns upstream Preferences into a Flow<Long>: each collect call forwards every snapshot through
 * a LastClearedPeriodFlowCollector wrapping the caller's collector.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LastClearedPeriodFlow(private val upstream: Flow<Preferences>) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        upstream.collect(LastClearedPeriodFlowCollector(collector))
    }
}
