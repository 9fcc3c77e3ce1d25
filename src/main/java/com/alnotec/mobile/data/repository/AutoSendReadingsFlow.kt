/*
 * Adapts a Preferences flow to Boolean values: each collect wraps the caller in a new collector,
 * so every upstream snapshot yields one value.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AutoSendReadingsFlow(private val upstream: Flow<Preferences>) :
    Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    upstream.collect(AutoSendReadingsCollector(collector))
  }
}
