/*
 * Holds a composable lambda that draws the first-page icon; its null content description makes it
 * decorative, so accessibility services do not announce it.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FirstPage
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val naselFirstPageIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Filled.FirstPage, contentDescription = null)
}
