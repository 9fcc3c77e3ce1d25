/*
 * Shows the filter glyph centred in a fixed 36 dp box whose look depends only on isFilterActive:
 * when true, the box is clipped to a circle with a 2 dp red ring and the glyph turns red; when
 * false, the glyph is white with no ring.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Filter icon with optional red outline when active.
 */
@Composable
fun NaselFilterIcon(isFilterActive: Boolean) {
    // Both branches keep the 36 dp size, so toggling the filter changes only colour and outline
    // and leaves the surrounding layout in place.
    Box(
        modifier = if (isFilterActive) Modifier
            .size(36.dp)
            .clip(CircleShape)
            .border(2.dp, Color.Red, CircleShape)
        else Modifier.size(36.dp),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            Icons.Filled.FilterList,
            contentDescription = "Фильтр",
            tint = if (isFilterActive) Color.Red else Color.White
        )
    }
}
