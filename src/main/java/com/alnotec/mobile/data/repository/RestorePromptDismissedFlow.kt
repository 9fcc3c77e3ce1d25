/*
 * Exposes the restore-prompt-dismissed flag as a Boolean flow; every collect subscribes upstream
 * through its own collector, one emission per snapshot.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RestorePromptDismissedFlow(private val upstream: Flow<Preferences>) :
    Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    upstream.collect(RestorePromptDismissedCollector(collector))
  }
}
