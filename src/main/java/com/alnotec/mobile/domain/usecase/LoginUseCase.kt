package com.alnotec.mobile.domain.usecase

import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.model.UserInfo
import com.alnotec.mobile.domain.repository.AuthRepository

/**
 * UseCase для аутентификации.
 * Сначала пробует вход через сервер, при ошибке пробует локальный вход.
 */
class LoginUseCase(val authRepository: AuthRepository) {

    companion object {
        private val blockedDeviceStatuses = setOf(
            "DEVICE_PENDING",
            "DEVICE_REJECTED",
            "DEVICE_UNKNOWN"
        )
    }

    /**
     * @param login логин или код контролера
     * @param password пароль
     * @return ResultWrapper с результатом входа
     */
    suspend operator fun invoke(login: String, password: String): ResultWrapper<UserInfo> {
        if (login.isBlank()) return ResultWrapper.error("Введите код контролера")
        if (password.isBlank()) return ResultWrapper.error("Введите пароль")

        return when (val adResult = authRepository.loginRemote(login, password)) {
            is ResultWrapper.Success -> adResult
            is ResultWrapper.Error -> {
                // A failed server login falls back to the local login, except for device status
                // errors. If both fail, the server error is reported and the local error is dropped.
                if (adResult.errorCode in blockedDeviceStatuses) return adResult
                when (val localResult = authRepository.loginLocal(login, password)) {
                    is ResultWrapper.Error -> {
                        // Ошибки статуса устройства отдаются как есть
                        if (adResult.errorCode in blockedDeviceStatuses) {
                            adResult
                        } else {
                            ResultWrapper.error("Сервер: ${adResult.message}", errorCode = adResult.errorCode)
                        }
                    }
                    else -> localResult
                }
            }
            // Loading is passed through without trying the local login.
            ResultWrapper.Loading -> adResult
        }
    }
}
