/*
 * Maps each preferences snapshot to the clear-previous-period flag, and each collection subscribes
 * to upstream anew through a fresh ClearPrevPeriodDataFlowCollector.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ClearPrevPeriodDataFlow(
	private val upstream: Flow<Preferences>
) : Flow<Boolean> {
	override suspend fun collect(collector: FlowCollector<Boolean>) {
		upstream.collect(ClearPrevPeriodDataFlowCollector(collector))
	}
}
