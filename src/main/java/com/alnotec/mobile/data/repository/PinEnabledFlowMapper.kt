/*
 * Exposes a Preferences flow as a Boolean flow: each collect call wraps the caller in
 * PinEnabledFlowCollector, so values map one-for-one.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PinEnabledFlowMapper(
  private val source: kotlinx.coroutines.flow.Flow<Preferences>,
) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    source.collect(PinEnabledFlowCollector(collector))
  }
}
