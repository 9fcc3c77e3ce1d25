/*
 * Exposes a Preferences flow as an Int flow: each collect call wraps the caller in
 * NaselMeterFontSizeFlowCollector, so values map one-for-one.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NaselMeterFontSizeFlowMapper(
  private val source: kotlinx.coroutines.flow.Flow<Preferences>,
) : Flow<Int> {
  override suspend fun collect(collector: FlowCollector<Int>) {
    source.collect(NaselMeterFontSizeFlowCollector(collector))
  }
}
