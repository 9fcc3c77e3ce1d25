/*
 * Turns a ComponentCallbacks into a no-argument provider that fetches DownloadPhotosUseCase from
 * the component's Koin scope each time it is invoked.
 */
package com.alnotec.mobile

import android.content.ComponentCallbacks
import com.alnotec.mobile.domain.usecase.DownloadPhotosUseCase
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

class ResolveDownloadPhotosUseCase(
    private val callbacks: ComponentCallbacks
) : () -> DownloadPhotosUseCase {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): DownloadPhotosUseCase =
        callbacks.getKoinScope().get<DownloadPhotosUseCase>()
}
