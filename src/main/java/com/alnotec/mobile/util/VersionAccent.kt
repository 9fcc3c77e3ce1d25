package com.alnotec.mobile.util

import androidx.compose.ui.graphics.Color

object VersionAccent {
    /**
     * Returns the packed Color bits (ULong) reinterpreted as Long.
     */
    fun accentColor(): Long = Color.hsv(hue = 6f, saturation = 0.62f, value = 0.88f).value.toLong()
}
