/*
 * When its flag is on, clears the previous period's data for the current user's fsbdvcode and
 * swallows any exception this throws.
 */
package com.alnotec.mobile.ui.screens.menu

import androidx.compose.runtime.State
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.domain.usecase.ClearPrevPeriodUseCase

/**
 * Если включено, очищает данные предыдущего периода по коду fsbdvcode текущего пользователя.
 * Ошибки игнорируются.
 */
internal suspend fun mainMenuClearPrevPeriodEffect(
    enabledState: State<Boolean>,
    authRepository: AuthRepository,
    clearPrevPeriodUseCase: ClearPrevPeriodUseCase,
) {
    if (!enabledState.value) return
    runCatching {
        // runCatching is inline, so this return leaves the whole function when there is no user
        // info.
        val info = authRepository.getUserInfo() ?: return
        if (info.fsbdvcode.isBlank()) return
        clearPrevPeriodUseCase.execute(info.fsbdvcode)
    }
}
