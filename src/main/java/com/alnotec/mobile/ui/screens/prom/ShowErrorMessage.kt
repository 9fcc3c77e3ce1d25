/*
 * Shows the state's error in an error-type snackbar for five seconds, then hides it and clears the
 * view model's messages. It returns at once if no error is set.
 */
package com.alnotec.mobile.ui.screens.prom

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.alnotec.mobile.ui.components.SnackbarType
import kotlinx.coroutines.delay

suspend fun showErrorMessage(
    state: State<PromUiState>,
    viewModel: PromViewModel,
    messageText: MutableState<String?>,
    snackbarType: MutableState<SnackbarType>,
    snackbarVisible: MutableState<Boolean>,
) {
    val error = state.value.error ?: return
    messageText.value = error
    snackbarType.value = SnackbarType.ERROR
    setVisible(snackbarVisible, true)
    // If the coroutine is cancelled here, the snackbar stays shown and nothing is cleared.
    delay(5000L)
    setVisible(snackbarVisible, false)
    viewModel.clearMessages()
}
