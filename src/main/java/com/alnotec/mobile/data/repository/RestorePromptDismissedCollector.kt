/*
 * Sends the restore-prompt-dismissed flag from each Preferences snapshot downstream, treating a
 * missing key as false, so the prompt counts as not dismissed.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class RestorePromptDismissedCollector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<Preferences> {
  override suspend fun emit(preferences: Preferences) {
    downstream.emit(preferences[SettingsRepositoryImpl.Keys.RESTORE_PROMPT_DISMISSED] ?: false)
  }
}
