/*
 * Emits the auto-update interval hours from each Preferences snapshot to the downstream collector,
 * or 2 when the key has no value.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AutoUpdateIntervalHoursCollector(private val downstream: FlowCollector<Int>) :
    FlowCollector<Preferences> {
  override suspend fun emit(preferences: Preferences) {
    downstream.emit(preferences[SettingsRepositoryImpl.Keys.AUTO_UPDATE_INTERVAL_HOURS] ?: 2)
  }
}
