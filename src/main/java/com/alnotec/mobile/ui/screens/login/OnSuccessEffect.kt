/*
 * Calls onSuccess only if the login state already holds a logged-in user when this runs. It does
 * not wait for one.
 */
package com.alnotec.mobile.ui.screens.login

import androidx.compose.runtime.State

suspend fun onSuccessEffect(
    onSuccess: () -> Unit,
    uiState: State<LoginUiState>
) {
    // При успешном логине вызываем onSuccess
    if (uiState.value.loggedInUser
        != null) {
        onSuccess()
    }
}
