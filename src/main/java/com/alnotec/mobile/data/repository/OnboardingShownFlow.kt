/*
 * Exposes the upstream Preferences flow as a Boolean flow by routing every collection through a
 * newly created OnboardingShownFlowCollector.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnboardingShownFlow(val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(OnboardingShownFlowCollector(collector))
    }
}
