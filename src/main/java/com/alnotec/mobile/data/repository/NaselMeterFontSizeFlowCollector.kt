/*
 * Turns each Preferences snapshot into an Int for downstream: the value stored under
 * NASEL_METER_FONT_SIZE, or 14 when absent.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class NaselMeterFontSizeFlowCollector(
  private val downstream: FlowCollector<Int>,
) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    downstream.emit(value[SettingsRepositoryImpl.Keys.NASEL_METER_FONT_SIZE] ?: 14)
  }
}
