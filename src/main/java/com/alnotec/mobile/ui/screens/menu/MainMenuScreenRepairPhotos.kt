/*
 * Repairs photo paths for the signed-in user's code when the repairPhotos flag is set, then logs
 * the use case result; runCatching swallows any exception.
 */
package com.alnotec.mobile.ui.screens.menu

import androidx.compose.runtime.State
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.domain.usecase.RepairPhotoPathUseCase
import com.alnotec.mobile.util.AppLogger

/**
 * Тихое авто-исправление путей к фото для текущего пользователя.
 * Любая ошибка игнорируется.
 */
internal suspend fun runAutoRepair(
    repairPhotos: State<Boolean>,
    authRepository: AuthRepository,
    repairPhotosUseCase: RepairPhotoPathUseCase,
) {
    if (!repairPhotos.value) return
    runCatching {
        // runCatching is inline, so this return exits runAutoRepair itself when there is no user
        // info.
        val userInfo = authRepository.getUserInfo() ?: return
        if (userInfo.fsbdvcode.isBlank()) return
        val fixed: String = repairPhotosUseCase.execute(userInfo.fsbdvcode)
        AppLogger.i("Авто-исправление пути к фото: $fixed", "Авто-фото")
    }
}
