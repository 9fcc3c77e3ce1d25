/*
 * Turns a ComponentCallbacks into a no-argument provider that fetches RepairReadingsUseCase from
 * the component's Koin scope each time it is invoked.
 */
package com.alnotec.mobile

import android.content.ComponentCallbacks
import com.alnotec.mobile.domain.usecase.RepairReadingsUseCase
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

class ResolveRepairReadingsUseCase(
    private val callbacks: ComponentCallbacks
) : () -> RepairReadingsUseCase {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): RepairReadingsUseCase =
        callbacks.getKoinScope().get<RepairReadingsUseCase>()
}
