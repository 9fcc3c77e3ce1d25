/*
 * Shows the FormatListNumbered icon in a fixed opaque tint. Its null contentDescription keeps it
 * silent for screen readers, so the label next to it carries the meaning.
 */
package com.alnotec.mobile.ui.screens.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FormatListNumbered
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object SettingsPageSizeIcon {
    @Composable
    internal operator fun invoke() {
        Icon(
            Icons.Filled.FormatListNumbered,
            contentDescription = null,
            tint = Color(0xFF2E7D32)
        )
    }
}
