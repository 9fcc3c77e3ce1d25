/*
 * Bundles one menu entry's title, icon, route string and list of gradient colors.
 */
package com.alnotec.mobile.ui.screens.menu

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class MenuItem(
    val title: String,
    val icon: ImageVector,
    val route: String,
    val gradientColors: List<Color>
)
