/*
 * Exposes the app-hours setting as an Int flow; each collect re-collects upstream through a fresh
 * collector, emitting once per snapshot.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AutoUpdateAppHoursFlow(private val upstream: Flow<Preferences>) :
    Flow<Int> {
  override suspend fun collect(collector: FlowCollector<Int>) {
    upstream.collect(AutoUpdateAppHoursCollector(collector))
  }
}
