package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutHorizontally

/** A screen leaving forward: a third of the width to the left, fading out (the mirror of popEnter). */
fun createExitTransition(): ExitTransition =
    slideOutHorizontally(animationSpec = tween(350), targetOffsetX = { -(it / 3) }) + fadeOut(animationSpec = tween(350))
