/*
 * Shows a fixed 16 sp caption, called as SettingsServerUrlLabel() through the invoke operator.
 */
package com.alnotec.mobile.ui.screens.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

object SettingsServerUrlLabel {
    @Composable
    internal operator fun invoke() {
        Text("URL сервера", fontSize = 16.sp)
    }
}
