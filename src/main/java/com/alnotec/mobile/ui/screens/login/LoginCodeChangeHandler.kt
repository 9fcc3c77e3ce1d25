/*
 * Writes a newly typed code into the view model's login state. It clears the error, the check flag
 * and the code message that belong to the old code.
 */
package com.alnotec.mobile.ui.screens.login

class LoginCodeChangeHandler(
    private val viewModel: LoginViewModel
) : Function1<String, Unit> {
    override fun invoke(code: String) {
        viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(
            code = code,
            error = null,
            isCodeChecked = false,
            codeMessage = null
        )
    }
}
