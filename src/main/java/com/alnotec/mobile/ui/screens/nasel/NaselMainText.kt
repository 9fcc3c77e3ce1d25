/*
 * Renders a fixed 12 sp caption as a reusable composable lambda for a label slot.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal val naselMainText: @Composable () -> Unit = {
    Text(
        text = "Основное",
        fontSize = 12.sp
    )
}
