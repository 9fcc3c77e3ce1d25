/*
 * Renders the restore-from-backup dialog's two buttons. Restore launches the repository restore in
 * the given scope and closes the dialog once it returns. Cancel only closes the dialog. Both
 * buttons read resetState on each recomposition and are disabled while it is true.
 */
package com.alnotec.mobile.ui.screens.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.domain.repository.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Кнопки диалога восстановления из резерва; обе недоступны, пока идёт восстановление.
 */
@Composable
internal fun DialogActions(resetState: MutableState<Boolean>, dialogState: MutableState<Boolean>, scope: CoroutineScope, settingsRepository: SettingsRepository) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Keyed on scope and repository, so the lambda is rebuilt only when one of them changes.
        val onRestore: () -> Unit = remember(scope, settingsRepository) {
            {
                scope.launch {
                    settingsRepository.restoreFromBackup()
                    // Runs only after restoreFromBackup returns normally; if it throws, the dialog
                    // stays open.
                    dialogState.value = false
                }
            }
        }
        TextButton(
            onClick = onRestore,
            enabled = !resetState.value,
        ) { Text("Восстановить") }
        val onDismiss: () -> Unit = remember { { dialogState.value = false } }
        TextButton(
            onClick = onDismiss,
            enabled = !resetState.value,
        ) { Text("Отмена") }
    }
}
