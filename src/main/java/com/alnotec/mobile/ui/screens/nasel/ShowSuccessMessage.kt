/*
 * Copies the state's pending message into the caller's snackbar state as a success, keeps it
 * visible for three seconds, and then hides it.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.alnotec.mobile.ui.components.SnackbarType
import kotlinx.coroutines.delay

/**
 * Shows a transient success message for a few seconds, then clears it.
 */
suspend fun showSuccessMessage(
    uiState: State<NaselState>,
    viewModel: NaselViewModel,
    snackbarMessage: MutableState<String?>,
    snackbarType: MutableState<SnackbarType>,
    showSnackbar: MutableState<Boolean>
) {
    // With no message, nothing is shown and the view-model state is left untouched.
    val msg = uiState.value.message ?: return
    snackbarMessage.value = msg
    snackbarType.value = SnackbarType.SUCCESS
    showSnackbar.value = true
    delay(3_000)
    showSnackbar.value = false
    // Clearing message means the early return above skips this text on the next call.
    viewModel.state.value = viewModel.state.value.copy(message = null)
}
