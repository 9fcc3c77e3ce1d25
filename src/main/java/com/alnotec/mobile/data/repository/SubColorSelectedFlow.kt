/*
 * Projects each Preferences snapshot to the SUB_COLOR_SELECTED Int, adding no buffering or
 * filtering between the source and the caller.
 */
package com.alnotec.mobile.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class SubColorSelectedFlow(private val source: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(SubColorSelectedFlowCollector(collector))
    }
}
