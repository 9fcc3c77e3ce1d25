package com.alnotec.mobile.domain.usecase

import com.alnotec.mobile.domain.repository.AuthRepository

// ─── Auth UseCase ────────────────────────────────────────────────────────────

class CreateAccountUseCase(
    val authRepository: AuthRepository,
) {
}
