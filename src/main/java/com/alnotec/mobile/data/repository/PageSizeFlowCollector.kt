/*
 * Emits Keys.PAGE_SIZE from each Preferences snapshot downstream, one value per snapshot; an empty
 * store yields 200 until a size is saved.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import com.alnotec.mobile.data.repository.SettingsRepositoryImpl.Keys
import kotlinx.coroutines.flow.FlowCollector

internal class PageSizeFlowCollector(private val downstream: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[Keys.PAGE_SIZE] ?: 200)
    }
}
