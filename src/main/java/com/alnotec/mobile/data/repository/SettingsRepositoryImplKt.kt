@file:JvmName("SettingsRepositoryImplKt")

package com.alnotec.mobile.data.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate keeps one DataStore per process for the "sprn_settings" file. It has to stay top-level.
 * Opening a second DataStore on the same file in the same process makes DataStore throw
 * IllegalStateException.
 * The name picks the backing file, so renaming it opens an empty store and existing settings seem
 * lost.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "sprn_settings")
