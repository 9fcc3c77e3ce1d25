/*
 * Renders a text dialog button with a fixed label that runs onConfirm when tapped.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
internal fun UnsentReadingsConfirmButton(onConfirm: () -> Unit) {
    TextButton(onClick = onConfirm) {
        Text("Открыть")
    }
}
