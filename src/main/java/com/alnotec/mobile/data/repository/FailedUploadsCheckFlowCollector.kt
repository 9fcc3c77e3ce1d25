/*
 * Emits Keys.FAILED_UPLOADS_CHECK from each Preferences snapshot downstream, one value per
 * snapshot; unlike most of these flags, an unset key yields true.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import com.alnotec.mobile.data.repository.SettingsRepositoryImpl.Keys
import kotlinx.coroutines.flow.FlowCollector

internal class FailedUploadsCheckFlowCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[Keys.FAILED_UPLOADS_CHECK] ?: true)
    }
}
