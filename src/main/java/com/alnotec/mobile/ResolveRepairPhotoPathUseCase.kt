/*
 * Acts as a no-argument provider for RepairPhotoPathUseCase, resolving it from the Koin scope of
 * the given ComponentCallbacks on every invocation.
 */
package com.alnotec.mobile

import android.content.ComponentCallbacks
import com.alnotec.mobile.domain.usecase.RepairPhotoPathUseCase
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

class ResolveRepairPhotoPathUseCase(
    private val callbacks: ComponentCallbacks
) : () -> RepairPhotoPathUseCase {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): RepairPhotoPathUseCase =
        callbacks.getKoinScope().get<RepairPhotoPathUseCase>()
}
