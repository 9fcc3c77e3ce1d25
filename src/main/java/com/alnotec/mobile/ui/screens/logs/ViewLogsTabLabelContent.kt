/*
 * Shows a tab's title on a single 12 sp line, bold only when selected, in the color the tab row
 * picked for that state.
 */
package com.alnotec.mobile.ui.screens.logs

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun ViewLogsTabLabelContent(
    tab: LogTab,
    selected: Boolean,
    contentColor: androidx.compose.ui.graphics.Color
) {
    Text(
        tab.title,
        fontSize = 12.sp,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
        color = contentColor,
        maxLines = 1
    )
}
