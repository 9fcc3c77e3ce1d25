/*
 * Shows a fixed caption that takes its size from the current text style, not from a set 16 sp.
 */
package com.alnotec.mobile.ui.screens.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object SettingsAppUpdateDescription {
    @Composable
    internal operator fun invoke() {
        Text("Фоновое скачивание APK + диалог установки")
    }
}
