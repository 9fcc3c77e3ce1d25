/*
 * Turns each Preferences snapshot into a Boolean for downstream: the value stored under
 * PIN_ENABLED, or false when absent.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PinEnabledFlowCollector(
  private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    downstream.emit(value[SettingsRepositoryImpl.Keys.PIN_ENABLED] ?: false)
  }
}
