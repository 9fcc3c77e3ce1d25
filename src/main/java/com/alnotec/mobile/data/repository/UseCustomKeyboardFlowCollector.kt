/*
 * Emits USE_CUSTOM_KEYBOARD for each snapshot; unlike PERFORMANCE_MODE, a missing key here
 * defaults to true rather than false.
 */
package com.alnotec.mobile.data.repository

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class UseCustomKeyboardFlowCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[SettingsRepositoryImpl.Keys.USE_CUSTOM_KEYBOARD] ?: true)
    }
}
