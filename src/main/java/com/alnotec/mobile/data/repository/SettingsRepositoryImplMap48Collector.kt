package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryImplMap48Collector(val `$downstream`: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key reads as false, so the scanner flag is off until stored.
        val _v: Boolean = value[SettingsRepositoryImpl.Keys.SCANNER_ENABLED] ?: false
        `$downstream`.emit(_v)
    }
}
