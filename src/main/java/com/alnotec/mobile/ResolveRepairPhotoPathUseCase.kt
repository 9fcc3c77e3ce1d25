package com.alnotec.mobile

import android.content.ComponentCallbacks
import com.alnotec.mobile.domain.usecase.RepairPhotoPathUseCase
import org.koin.android.ext.android.getKoinScope

class ResolveRepairPhotoPathUseCase(
    private val callbacks: ComponentCallbacks
) : () -> RepairPhotoPathUseCase {
    /**
     * Resolved per call from the callbacks' scope; requires Koin to be running.
     */
    override fun invoke(): RepairPhotoPathUseCase =
        callbacks.getKoinScope().get<RepairPhotoPathUseCase>()
}
