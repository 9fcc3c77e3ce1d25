/*
 * Exposes a Preferences flow as a String flow: each collect call wraps the caller in
 * PinCodeFlowCollector, so values map one-for-one.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PinCodeFlowMapper(
  private val source: kotlinx.coroutines.flow.Flow<Preferences>,
) : Flow<String> {
  override suspend fun collect(collector: FlowCollector<String>) {
    source.collect(PinCodeFlowCollector(collector))
  }
}
