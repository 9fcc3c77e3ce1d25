/*
 * Maps Preferences snapshots to the USE_CUSTOM_KEYBOARD flag, and cancellation or exceptions from
 * the source propagate straight to the collector.
 */
package com.alnotec.mobile.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class UseCustomKeyboardFlow(private val source: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(UseCustomKeyboardFlowCollector(collector))
    }
}
