package com.alnotec.mobile

import android.content.ComponentCallbacks
import com.alnotec.mobile.domain.usecase.RepairReadingsUseCase
import org.koin.android.ext.android.getKoinScope

class ResolveRepairReadingsUseCase(
    private val callbacks: ComponentCallbacks
) : () -> RepairReadingsUseCase {
    /**
     * Each call resolves from Koin anew, so Koin must be started before.
     */
    override fun invoke(): RepairReadingsUseCase =
        callbacks.getKoinScope().get<RepairReadingsUseCase>()
}
