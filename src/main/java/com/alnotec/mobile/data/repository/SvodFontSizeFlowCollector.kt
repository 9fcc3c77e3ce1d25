/*
 * Turns each Preferences snapshot into an Int for downstream: the value stored under
 * SVOD_FONT_SIZE, or 14 when absent.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SvodFontSizeFlowCollector(
  private val downstream: FlowCollector<Int>,
) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    downstream.emit(value[SettingsRepositoryImpl.Keys.SVOD_FONT_SIZE] ?: 14)
  }
}
