package com.alnotec.mobile.ui.screens.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object SettingsAppUpdateIcon {
    @Composable
    internal operator fun invoke() {
        // Same opaque tint as SettingsIntervalIcon; with no contentDescription,
        // accessibility relies on the neighbouring text.
        Icon(
            Icons.Filled.SystemUpdate,
            contentDescription = null,
            tint = Color(0xFFE65100)
        )
    }
}
