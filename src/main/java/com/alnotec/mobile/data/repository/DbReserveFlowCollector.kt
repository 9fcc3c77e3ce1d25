/*
 * Emits the DB_RESERVE value of each snapshot, or true when the key is unset, and re-emits even
 * when the value is unchanged.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DbReserveFlowCollector(
	private val downstream: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
	override suspend fun emit(value: Preferences) {
		val reserve = value[SettingsRepositoryImpl.Keys.DB_RESERVE] ?: true
		downstream.emit(reserve)
	}
}
