/*
 * Holds one slide's icon, title, body text and gradient colors as an immutable value.
 */
package com.alnotec.mobile.ui.screens.onboarding

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class OnboardingSlide(
    val icon: ImageVector,
    val title: String,
    val body: String,
    val gradient: List<Color>,
)
