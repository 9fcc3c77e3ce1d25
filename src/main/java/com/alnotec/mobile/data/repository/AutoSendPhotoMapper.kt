/*
 * Turns a preferences flow into a boolean flow by reading one key from every emitted snapshot.
 */
package com.alnotec.mobile.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

// Maps stored preferences to the auto-send-photo flag, false when unset
class AutoSendPhotoMapper(private val upstream: kotlinx.coroutines.flow.Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each upstream snapshot produces one output, and unchanged values are emitted again
        // rather than filtered out.
        upstream.collect { preferences ->
            collector.emit(preferences[SettingsRepositoryImpl.Keys.AUTO_SEND_PHOTO] ?: false)
        }
    }
}
