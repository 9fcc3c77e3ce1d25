/*
 * Maps each preferences snapshot to the DB_RESERVE flag, and each collection subscribes to
 * upstream anew through a fresh DbReserveFlowCollector.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DbReserveFlow(
	private val upstream: Flow<Preferences>
) : Flow<Boolean> {
	override suspend fun collect(collector: FlowCollector<Boolean>) {
		upstream.collect(DbReserveFlowCollector(collector))
	}
}
