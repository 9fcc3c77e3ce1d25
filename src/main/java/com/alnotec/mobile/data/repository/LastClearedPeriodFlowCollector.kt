/*
 * Emits Keys.LAST_CLEARED_PERIOD from each Preferences snapshot downstream, one value per
 * snapshot; before the key is first written, collectors receive 0L.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import com.alnotec.mobile.data.repository.SettingsRepositoryImpl.Keys
import kotlinx.coroutines.flow.FlowCollector

internal class LastClearedPeriodFlowCollector(private val downstream: FlowCollector<Long>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[Keys.LAST_CLEARED_PERIOD] ?: 0)
    }
}
