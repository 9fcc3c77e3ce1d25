/*
 * Wraps a ComponentCallbacks as a no-argument function that looks up SyncRepository in that
 * component's Koin scope on each call.
 */
package com.alnotec.mobile

import android.content.ComponentCallbacks
import com.alnotec.mobile.domain.repository.SyncRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

class ResolveSyncRepository(
    private val callbacks: ComponentCallbacks
) : () -> SyncRepository {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): SyncRepository = callbacks.getKoinScope().get<SyncRepository>()
}
