/*
 * Shows a fixed 16 sp caption, called as SettingsPageSizeLabel() through the object's invoke
 * operator.
 */
package com.alnotec.mobile.ui.screens.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

object SettingsPageSizeLabel {
    @Composable
    internal operator fun invoke() {
        Text("Абонентов на странице (Население)", fontSize = 16.sp)
    }
}
