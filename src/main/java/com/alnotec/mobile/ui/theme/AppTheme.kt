/*
 * An immutable, named color palette; only surface has a default (white), so callers must pass
 * every other color.
 */
package com.alnotec.mobile.ui.theme

import androidx.compose.ui.graphics.Color

data class AppTheme(
    val name: String,
    val primary: Color,
    val primaryDark: Color,
    val primaryLight: Color,
    val secondary: Color,
    val tertiary: Color,
    val background: Color,
    val surface: Color = Color.White,
    val surfaceVariant: Color,
    val outline: Color
)
