/*
 * Writes the stay-logged choice into the view model's login state. Unlike the text handlers, it
 * leaves the error untouched.
 */
package com.alnotec.mobile.ui.screens.login

class LoginStayLoggedChangeHandler(
    private val viewModel: LoginViewModel
) : Function1<Boolean, Unit> {
    override fun invoke(stayLogged: Boolean) {
        viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(
            stayLogged = stayLogged
        )
    }
}
