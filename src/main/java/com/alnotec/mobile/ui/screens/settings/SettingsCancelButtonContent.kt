/*
 * Shows a single 16 sp caption. Like SettingsApplyButtonContent, it takes a RowScope, so it is
 * called from within row content.
 */
package com.alnotec.mobile.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

object SettingsCancelButtonContent {
    @Composable
    internal operator fun invoke(scope: RowScope) {
        Text("Отмена", fontSize = 16.sp)
    }
}
