/*
 * Maps a Preferences flow to interval hours by collecting upstream through a new collector per
 * call; equal consecutive values are still emitted.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AutoUpdateIntervalHoursFlow(private val upstream: Flow<Preferences>) :
    Flow<Int> {
  override suspend fun collect(collector: FlowCollector<Int>) {
    upstream.collect(AutoUpdateIntervalHoursCollector(collector))
  }
}
