/*
 * Emits Keys.AUTO_REPAIR_READINGS from each Preferences snapshot downstream, one value per
 * snapshot, and sends false when the key has never been stored.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import com.alnotec.mobile.data.repository.SettingsRepositoryImpl.Keys
import kotlinx.coroutines.flow.FlowCollector

internal class AutoRepairReadingsFlowCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[Keys.AUTO_REPAIR_READINGS] ?: false)
    }
}
