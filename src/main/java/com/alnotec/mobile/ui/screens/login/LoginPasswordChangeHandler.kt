/*
 * Stores a new password in the view model's login state and clears the error. Every other field
 * stays as it was.
 */
package com.alnotec.mobile.ui.screens.login

class LoginPasswordChangeHandler(
    private val viewModel: LoginViewModel
) : Function1<String, Unit> {
    override fun invoke(password: String) {
        viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(
            password = password,
            error = null
        )
    }
}
