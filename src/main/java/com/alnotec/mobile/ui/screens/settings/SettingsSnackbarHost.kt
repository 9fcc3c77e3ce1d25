/*
 * Renders a Material 3 snackbar host that displays snackbars shown through the given host state.
 */
package com.alnotec.mobile.ui.screens.settings

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

@Composable
internal fun SettingsSnackbarHost(snackbarHostState: SnackbarHostState) {
    SnackbarHost(hostState = snackbarHostState)
}
