/*
 * Shows the message in messageState, if not null, as a long snackbar. showSnackbar suspends until
 * the snackbar is dismissed or times out, and only then is the view model's statusState set to
 * null.
 */
package com.alnotec.mobile.ui.screens.backup

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

internal class ShowMessageSnackbar(
    private val messageState: State<String?>,
    private val snackbarHostState: SnackbarHostState,
    private val viewModel: BackupViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val msg = messageState.value ?: return
        snackbarHostState.showSnackbar(
            message = msg,
            duration = SnackbarDuration.Long
        )
        viewModel.statusState.value = null
    }
}
