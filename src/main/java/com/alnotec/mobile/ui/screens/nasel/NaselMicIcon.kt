/*
 * Draws the filled microphone icon at 28 dp in a tint the caller chooses; the reading input panel
 * places it inside its voice button.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun NaselMicIcon(tint: Color) {
    // The content description is the label accessibility services read out, since the icon has no
    // visible text.
    Icon(
        imageVector = Icons.Filled.Mic,
        contentDescription = "Голосовой ввод",
        modifier = Modifier.size(28.dp),
        tint = tint,
    )
}
