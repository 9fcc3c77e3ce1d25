/*
 * Wraps a Preferences flow so that collectors receive the THEME_SCHEME Int, and collection
 * suspends for as long as the source does.
 */
package com.alnotec.mobile.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class ThemeSchemeFlow(private val source: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(ThemeSchemeFlowCollector(collector))
    }
}
