package com.alnotec.mobile.ui.theme

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

val subscriberRowColors = SubscriberRowColors(
    background = Color(0xFF20392B),
    backgroundLeftSelected = Color(0xFF3D3522),
    backgroundRightSelected = Color(0xFF3E2A2D),
    border = Color(0xFF262A30),
    borderLeftSelected = Color(0xFF1C3A5E),
    borderRightSelected = Color(0xFF7FB3F0),
    textPrimary = Color(0xFF7CC47F),
    textLeftSelected = Color(0xFFEF8A80),
    textRightSelected = Color(0xFFFFB74D),
    textSecondary = Color(0xFF3A3A3A),
)
/**
 * Dynamic local: changing the provided theme recomposes only readers of it. WispFlowTheme applies
 * wherever no provider is set.
 */
val localAppTheme = compositionLocalOf { WispFlowTheme }

val lightContentAccents = ContentAccents(
    danger    = Color(0xFF1565C0),
    warning   = Color(0xFF4682B4),
    success   = Color(0xFF2E7D32),
    info      = Color(0xFFD32F2F),
    active    = Color(0xFFBF360C),
    neutral   = Color(0xFF757575),
    highlight = Color(0xFFE0E0E0)
)

val darkContentAccents = ContentAccents(
    danger    = Color(0xFF7FB3F0),
    warning   = Color(0xFF8FBAD9),
    success   = Color(0xFF7CC47F),
    info      = Color(0xFFEF8A80),
    active    = Color(0xFFFFB74D),
    neutral   = Color(0xFFB0B0B0),
    highlight = Color(0xFF3A3A3A)
)

/**
 * Static local: providing a different value recomposes the whole provided subtree. Without a
 * provider, the light accents apply.
 */
val localContentAccents = staticCompositionLocalOf { lightContentAccents }
/**
 * Falls back to subscriberRowColors when no provider is present.
 */
val localSubscriberRowColors = staticCompositionLocalOf<SubscriberRowColors> { subscriberRowColors }
