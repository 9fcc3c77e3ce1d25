/*
 * Shows a fixed Russian caption at 16 sp. The invoke operator lets callers write
 * SettingsAppIntervalLabel() like a composable function.
 */
package com.alnotec.mobile.ui.screens.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal object SettingsAppIntervalLabel {
    @Composable
    internal operator fun invoke() {
        Text("Проверять обновление каждые (ч)", fontSize = 16.sp)
    }
}
