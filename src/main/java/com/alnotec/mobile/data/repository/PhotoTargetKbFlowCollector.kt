/*
 * Emits the PHOTO_TARGET_KB value of each snapshot, or 80 when the key is unset; stored numbers
 * pass through without range checks, so zero reaches downstream.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PhotoTargetKbFlowCollector(
	private val downstream: FlowCollector<Int>
) : FlowCollector<Preferences> {
	override suspend fun emit(value: Preferences) {
		val targetKb = value[SettingsRepositoryImpl.Keys.PHOTO_TARGET_KB] ?: 80
		downstream.emit(targetKb)
	}
}
