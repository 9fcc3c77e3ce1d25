/*
 * Emits the PHOTO_BATCH_SIZE value of each snapshot, or 25 when the key is unset; stored numbers
 * pass through without range checks, so zero reaches downstream.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PhotoBatchSizeFlowCollector(
	private val downstream: FlowCollector<Int>
) : FlowCollector<Preferences> {
	override suspend fun emit(value: Preferences) {
		val batchSize = value[SettingsRepositoryImpl.Keys.PHOTO_BATCH_SIZE] ?: 25
		downstream.emit(batchSize)
	}
}
