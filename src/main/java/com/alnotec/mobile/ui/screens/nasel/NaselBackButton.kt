/*
 * Draws a white left-chevron icon button that forwards each tap to the caller's onClick lambda; it
 * holds no state, so any navigation is done by the caller.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Back navigation button.
 */
@Composable
fun NaselBackButton(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        // The 36 dp modifier sets the glyph size inside the IconButton, and the content
        // description gives screen readers a label.
        Icon(
            Icons.Filled.ChevronLeft,
            contentDescription = "Назад",
            tint = Color.White,
            modifier = Modifier.size(36.dp)
        )
    }
}
