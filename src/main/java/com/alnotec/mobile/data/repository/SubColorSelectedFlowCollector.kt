/*
 * Emits the stored SUB_COLOR_SELECTED Int, or the fixed default -7288071 when the key has never
 * been written.
 */
package com.alnotec.mobile.data.repository

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class SubColorSelectedFlowCollector(
    private val downstream: FlowCollector<Int>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[SettingsRepositoryImpl.Keys.SUB_COLOR_SELECTED] ?: (-7288071))
    }
}
