/*
 * Holds a sharpness measure, its verdict, and the label and color shown.
 */
package com.alnotec.mobile.ui.screens.photo

import androidx.compose.ui.graphics.Color

internal data class SharpnessResult(
    val variance: Double,
    val isSharp: Boolean,
    val label: String,
    val color: Color,
)
