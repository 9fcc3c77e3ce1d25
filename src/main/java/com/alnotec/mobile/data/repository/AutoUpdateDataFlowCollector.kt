/*
 * Reads the AUTO_UPDATE_DATA key from each emitted Preferences snapshot and forwards it
 * downstream, using true when the key has never been stored.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AutoUpdateDataFlowCollector(val `$downstream`: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val _v: Boolean = value[SettingsRepositoryImpl.Keys.AUTO_UPDATE_DATA] ?: true
        `$downstream`.emit(_v)
    }
}
