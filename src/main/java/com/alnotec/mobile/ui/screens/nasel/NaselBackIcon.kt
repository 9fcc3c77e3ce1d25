/*
 * Holds a reusable composable lambda that draws the auto-mirrored back arrow, which flips
 * direction in right-to-left layouts, with a spoken content description.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val naselBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Назад"
    )
}
