/*
 * Holds a composable lambda that draws the skip-previous icon; its null content description makes
 * it decorative, so accessibility services do not announce it.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val naselSkipPreviousIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Filled.SkipPrevious, contentDescription = null)
}
