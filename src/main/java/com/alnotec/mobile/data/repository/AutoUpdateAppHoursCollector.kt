/*
 * Reads the auto-update app hours setting from each Preferences snapshot and emits it downstream,
 * falling back to 6 when unset.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AutoUpdateAppHoursCollector(private val downstream: FlowCollector<Int>) :
    FlowCollector<Preferences> {
  override suspend fun emit(preferences: Preferences) {
    downstream.emit(preferences[SettingsRepositoryImpl.Keys.AUTO_UPDATE_APP_HOURS] ?: 6)
  }
}
