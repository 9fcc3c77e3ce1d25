/*
 * Shows a pending error for five seconds by copying it into message and raising loadingFlag, then
 * clears both error and message.
 */
package com.alnotec.mobile.ui.screens.neplat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

internal suspend fun showErrorTemporarily(
    uiState: State<NePlatUiState>,
    viewModel: NePlatViewModel,
    message: MutableState<String?>,
    loadingFlag: MutableState<Boolean>
) {
    val err = uiState.value.error
    // A null error returns at once with nothing changed.
    if (err != null) {
        message.value = err
        loadingFlag.value = true
        delay(5000)
        loadingFlag.value = false
        // Сбросить и ошибку, и сообщение
        viewModel._uiState.value = viewModel._uiState.value.copy(error = null, message = null)
    }
}
