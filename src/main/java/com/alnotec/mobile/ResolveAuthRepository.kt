/*
 * Wraps a ComponentCallbacks as a no-argument function that looks up AuthRepository in that
 * component's Koin scope on each call.
 */
package com.alnotec.mobile

import android.content.ComponentCallbacks
import com.alnotec.mobile.domain.repository.AuthRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

class ResolveAuthRepository(
    private val callbacks: ComponentCallbacks
) : () -> AuthRepository {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): AuthRepository = callbacks.getKoinScope().get<AuthRepository>()
}
