package com.alnotec.mobile.util

import androidx.compose.ui.graphics.Color

object VersionAccent {
    /**
     * Accent colour of the version badge.
     */
    fun accentColor(): Color = Color.hsv(hue = 6f, saturation = 0.62f, value = 0.88f)
}
