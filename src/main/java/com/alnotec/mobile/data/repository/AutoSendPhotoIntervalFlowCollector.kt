/*
 * Turns each Preferences snapshot into exactly one Int, emitting 30 when AUTO_SEND_PHOTO_INTERVAL
 * is absent, so downstream never sees null.
 */
package com.alnotec.mobile.data.repository

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class AutoSendPhotoIntervalFlowCollector(
    private val downstream: FlowCollector<Int>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[SettingsRepositoryImpl.Keys.AUTO_SEND_PHOTO_INTERVAL] ?: 30)
    }
}
