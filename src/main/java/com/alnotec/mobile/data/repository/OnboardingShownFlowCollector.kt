/*
 * Emits the ONBOARDING_SHOWN value of each Preferences snapshot downstream, reading false whenever
 * the key is absent, for example before anything was written.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class OnboardingShownFlowCollector(val `$downstream`: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val _v: Boolean = value[SettingsRepositoryImpl.Keys.ONBOARDING_SHOWN] ?: false
        `$downstream`.emit(_v)
    }
}
