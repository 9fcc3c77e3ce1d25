/*
 * Turns each Preferences snapshot into the auto-send readings flag and passes it downstream, using
 * false whenever the key is unset.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AutoSendReadingsCollector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<Preferences> {
  override suspend fun emit(preferences: Preferences) {
    downstream.emit(preferences[SettingsRepositoryImpl.Keys.AUTO_SEND_READINGS] ?: false)
  }
}
