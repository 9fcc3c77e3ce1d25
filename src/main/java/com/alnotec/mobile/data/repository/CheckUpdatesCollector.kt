/*
 * Forwards the check-updates flag from each Preferences snapshot downstream; unlike the other
 * flags here, a missing key yields true.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class CheckUpdatesCollector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<Preferences> {
  override suspend fun emit(preferences: Preferences) {
    downstream.emit(preferences[SettingsRepositoryImpl.Keys.CHECK_UPDATES] ?: true)
  }
}
