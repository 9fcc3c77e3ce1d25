package com.alnotec.mobile.ui.screens.journal

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Data-class equality compares label, icon and color together.
 */
internal data class EventStyle(val label: String, val icon: ImageVector, val color: Color)
