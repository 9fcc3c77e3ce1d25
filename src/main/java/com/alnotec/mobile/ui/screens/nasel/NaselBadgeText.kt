/*
 * Shows how many entries the given list state holds, as small 10sp text for a badge.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.NaselBadgeText(items: State<List<Any>>) {
    Text(
        text = items.value.size.toString(),
        fontSize = 10.sp
    )
}
