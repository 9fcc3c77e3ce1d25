/*
 * Turns each Preferences snapshot into a String for downstream: the value stored under PIN_CODE,
 * or empty when absent.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PinCodeFlowCollector(
  private val downstream: FlowCollector<String>,
) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    downstream.emit(value[SettingsRepositoryImpl.Keys.PIN_CODE] ?: "")
  }
}
