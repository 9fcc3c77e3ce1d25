/*
 * Shows the Link icon in its own fixed opaque tint. With contentDescription null, accessibility
 * services skip it and read the adjacent label.
 */
package com.alnotec.mobile.ui.screens.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object SettingsServerUrlIcon {
    @Composable
    internal operator fun invoke() {
        Icon(
            Icons.Filled.Link,
            contentDescription = null,
            tint = Color(0xFF1565C0)
        )
    }
}
