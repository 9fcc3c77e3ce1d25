package com.alnotec.mobile.domain.usecase

import com.alnotec.mobile.domain.repository.AuthRepository

// ─── Auth UseCase ────────────────────────────────────────────────────────────

class CreateAccountUseCase(
    private val authRepository: AuthRepository,
) {
}
