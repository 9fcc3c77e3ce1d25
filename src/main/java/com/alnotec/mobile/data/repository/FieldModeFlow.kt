/*
 * Maps each Preferences snapshot to the field-mode flag, reading false when the key is unset.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FieldModeFlow(
    private val source: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits once per snapshot, so edits to unrelated keys repeat the same value.
        source.collect { prefs ->
            collector.emit(prefs[SettingsRepositoryImpl.Keys.FIELD_MODE] ?: false)
        }
    }
}
