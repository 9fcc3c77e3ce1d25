/*
 * Shows the state's message in a success-type snackbar for three seconds, then hides it and clears
 * the view model's messages. It returns at once if no message is set.
 */
package com.alnotec.mobile.ui.screens.prom

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.alnotec.mobile.ui.components.SnackbarType
import kotlinx.coroutines.delay

suspend fun showSuccessMessage(
    state: State<PromUiState>,
    viewModel: PromViewModel,
    messageText: MutableState<String?>,
    snackbarType: MutableState<SnackbarType>,
    snackbarVisible: MutableState<Boolean>,
) {
    val message = state.value.message ?: return
    messageText.value = message
    snackbarType.value = SnackbarType.SUCCESS
    setVisible(snackbarVisible, true)
    // If the coroutine is cancelled here, the snackbar stays shown and nothing is cleared.
    delay(3000L)
    setVisible(snackbarVisible, false)
    viewModel.clearMessages()
}
