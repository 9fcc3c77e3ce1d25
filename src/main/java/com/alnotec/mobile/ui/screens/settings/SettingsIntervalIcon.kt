package com.alnotec.mobile.ui.screens.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object SettingsIntervalIcon {
    @Composable
    internal operator fun invoke() {
        // Same tint as the SettingsAppUpdateIcon icon; with a null contentDescription, screen
        // readers rely on the label.
        Icon(
            Icons.Filled.Schedule,
            contentDescription = null,
            tint = Color(0xFFE65100)
        )
    }
}
