/*
 * Draws two text buttons in a row: OK calls onConfirm and Cancel calls onDismiss. The class keeps
 * only these callbacks and draws no dialog frame itself, so the caller places it.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

// Button row shown in the unsent readings alert dialog.
internal class UnsentReadingsAlertDialogContent(
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        Row {
            TextButton(onClick = onConfirm) {
                Text("OK")
            }
            TextButton(onClick = onDismiss) {
                Text("Cancel")
            }
        }
    }
}
