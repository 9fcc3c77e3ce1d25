package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ScannerEnabledFlowCollector(val `$downstream`: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key reads as true, so the scanner stays on until false is stored.
        val _v: Boolean = value[SettingsRepositoryImpl.Keys.SCANNER_ENABLED] ?: true
        `$downstream`.emit(_v)
    }
}
