/*
 * One log screen tab's title, icon and accent color.
 */
package com.alnotec.mobile.ui.screens.logs

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class LogTab(val title: String, val icon: ImageVector, val color: Color)
