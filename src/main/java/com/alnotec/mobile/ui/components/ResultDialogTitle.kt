/*
 * Renders the result dialog title as semi-bold text in the inherited style, with no width or
 * alignment of its own.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun ResultDialogTitle(text: String) {
    Text(
        text = text,
        fontWeight = FontWeight.SemiBold,
    )
}
