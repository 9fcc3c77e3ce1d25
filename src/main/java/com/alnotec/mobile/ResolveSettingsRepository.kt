/*
 * Turns a ComponentCallbacks into a no-argument provider that fetches SettingsRepository from the
 * component's Koin scope each time it is invoked.
 */
package com.alnotec.mobile

import android.content.ComponentCallbacks
import com.alnotec.mobile.domain.repository.SettingsRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

class ResolveSettingsRepository(
    private val callbacks: ComponentCallbacks
) : () -> SettingsRepository {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): SettingsRepository = callbacks.getKoinScope().get<SettingsRepository>()
}
