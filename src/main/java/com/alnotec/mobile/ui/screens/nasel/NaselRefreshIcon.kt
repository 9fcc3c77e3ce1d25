/*
 * Holds a composable lambda that draws a refresh icon with a spoken content description.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The white tint is fixed, so this icon ignores the surrounding content color and stays white on
 * any background.
 */
internal val naselRefreshIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Refresh,
        contentDescription = "Обновить",
        tint = Color.White
    )
}
