/*
 * Maps each preferences snapshot to the photo batch size, and each collection subscribes to
 * upstream anew through a fresh PhotoBatchSizeFlowCollector.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PhotoBatchSizeFlow(
	private val upstream: Flow<Preferences>
) : Flow<Int> {
	override suspend fun collect(collector: FlowCollector<Int>) {
		upstream.collect(PhotoBatchSizeFlowCollector(collector))
	}
}
