/*
 * Renders a small 12 sp placeholder label, picking one of two fixed texts from the flag.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun NaselMeterStatusText(hasMeter: Boolean) {
    Text(text = if (hasMeter) "показание" else "нет прибора учёта", fontSize = 12.sp)
}
