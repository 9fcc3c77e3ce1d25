/*
 * Maps each preferences snapshot to the data-backup flag, and each collection subscribes to
 * upstream anew through a fresh DataBackupFlowCollector.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DataBackupFlow(
	private val upstream: Flow<Preferences>
) : Flow<Boolean> {
	override suspend fun collect(collector: FlowCollector<Boolean>) {
		upstream.collect(DataBackupFlowCollector(collector))
	}
}
