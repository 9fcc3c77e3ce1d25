/*
 * Shows a fixed caption at 16 sp, called as SettingsIntervalLabel() through the object's invoke
 * operator.
 */
package com.alnotec.mobile.ui.screens.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

object SettingsIntervalLabel {
    @Composable
    internal operator fun invoke() {
        Text("Обновлять данные каждые (ч)", fontSize = 16.sp)
    }
}
