/*
 * Defines fixed color sets and the composition locals that pass them down the UI tree, each
 * falling back to a fixed value when no provider is set.
 */
package com.alnotec.mobile.ui.theme

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

val subscriberRowColors = SubscriberRowColors(
    allRead = Color(0xFF20392B),
    partiallyRead = Color(0xFF3D3522),
    disabled = Color(0xFF3E2A2D),
    notRead = Color(0xFF262A30),
    selected = Color(0xFF1C3A5E),
)
/**
 * Dynamic local, so changing the provided theme recomposes only the composables that read it.
 */
val localAppTheme = compositionLocalOf { WispFlowTheme }

val lightContentAccents = ContentAccents(
    primary   = Color(0xFF1565C0),
    secondary = Color(0xFF4682B4),
    success   = Color(0xFF2E7D32),
    danger    = Color(0xFFD32F2F),
    warning   = Color(0xFFBF360C),
    muted     = Color(0xFF757575),
    highlight = Color(0xFFE0E0E0)
)

val darkContentAccents = ContentAccents(
    primary   = Color(0xFF7FB3F0),
    secondary = Color(0xFF8FBAD9),
    success   = Color(0xFF7CC47F),
    danger    = Color(0xFFEF8A80),
    warning   = Color(0xFFFFB74D),
    muted     = Color(0xFFB0B0B0),
    highlight = Color(0xFF3A3A3A)
)

/**
 * Static local defaulting to the light accents; the dark set applies only when provided, and
 * changing it recomposes the whole subtree.
 */
val localContentAccents = staticCompositionLocalOf { lightContentAccents }
val localSubscriberRowColors = staticCompositionLocalOf<SubscriberRowColors> { subscriberRowColors }
