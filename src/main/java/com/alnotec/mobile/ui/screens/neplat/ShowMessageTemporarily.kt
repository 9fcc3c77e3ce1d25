/*
 * Shows a pending message for three seconds by copying it into message and raising loadingFlag,
 * then clears message and error.
 */
package com.alnotec.mobile.ui.screens.neplat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

internal suspend fun showMessageTemporarily(
    uiState: State<NePlatUiState>,
    viewModel: NePlatViewModel,
    message: MutableState<String?>,
    loadingFlag: MutableState<Boolean>
) {
    val msg = uiState.value.message
    if (msg != null) {
        message.value = msg
        loadingFlag.value = true
        delay(3000)
        // The clear copies the state as it is after the wait, so an error set meanwhile is dropped
        // too.
        loadingFlag.value = false
        // Сбросить и ошибку, и сообщение
        viewModel._uiState.value = viewModel._uiState.value.copy(error = null, message = null)
    }
}
