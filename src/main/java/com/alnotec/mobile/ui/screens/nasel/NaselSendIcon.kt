/*
 * Holds a composable lambda that draws the auto-mirrored send icon, which flips in right-to-left
 * layouts, with a spoken content description.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The fixed white tint overrides the surrounding content color.
 */
internal val naselSendIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.Send,
        contentDescription = "Отправить",
        tint = Color.White
    )
}
