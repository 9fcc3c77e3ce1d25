package com.alnotec.mobile.ui.screens.settings

import androidx.compose.material3.SnackbarHostState

// Shows the pending error once, then lets the view model clear it.
suspend fun showSettingsError(
    uiState: SettingsUiState,
    snackbarHostState: SnackbarHostState,
    viewModel: SettingsViewModel,
) {
    // showSnackbar suspends until the snackbar is dismissed or times out, so reset clears the
    // error only after it was shown.
    if (uiState.error != null) {
        snackbarHostState.showSnackbar(uiState.error)
        viewModel.reset()
    }
}
