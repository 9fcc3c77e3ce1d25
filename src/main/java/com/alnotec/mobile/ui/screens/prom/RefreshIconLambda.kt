/*
 * Draws the refresh icon with a fixed white tint, which overrides the surrounding content color,
 * and a Russian content description.
 */
package com.alnotec.mobile.ui.screens.prom

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun refreshIconLambda() = Icon(Icons.Default.Refresh, "Обновить", tint = Color.White)
