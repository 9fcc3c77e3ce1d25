/*
 * Acts as a no-argument provider for DownloadPromPhotosUseCase, resolving it from the Koin scope
 * of the given ComponentCallbacks on every invocation.
 */
package com.alnotec.mobile

import android.content.ComponentCallbacks
import com.alnotec.mobile.domain.usecase.DownloadPromPhotosUseCase
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

class ResolveDownloadPromPhotosUseCase(
    private val callbacks: ComponentCallbacks
) : () -> DownloadPromPhotosUseCase {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): DownloadPromPhotosUseCase =
        callbacks.getKoinScope().get<DownloadPromPhotosUseCase>()
}
