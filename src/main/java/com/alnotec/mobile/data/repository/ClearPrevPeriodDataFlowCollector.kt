/*
 * Emits the CLEAR_PREV_PERIOD_DATA value of each snapshot, or false when the key is unset, and
 * re-emits even when the value is unchanged.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ClearPrevPeriodDataFlowCollector(
	private val downstream: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
	override suspend fun emit(value: Preferences) {
		val clear = value[SettingsRepositoryImpl.Keys.CLEAR_PREV_PERIOD_DATA] ?: false
		downstream.emit(clear)
	}
}
