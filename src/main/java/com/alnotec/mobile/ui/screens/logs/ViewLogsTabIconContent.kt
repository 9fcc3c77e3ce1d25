/*
 * Draws one tab's icon at a fixed 20 dp, with the tab title as its accessibility description and
 * the tint the tab row chose.
 */
package com.alnotec.mobile.ui.screens.logs

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun ViewLogsTabIconContent(
    tab: LogTab,
    tint: androidx.compose.ui.graphics.Color
) {
    Icon(
        imageVector = tab.icon,
        contentDescription = tab.title,
        modifier = Modifier.size(20.dp),
        tint = tint
    )
}
