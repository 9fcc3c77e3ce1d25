/*
 * Wraps content in a Box that fades in once on first appearance: AnimatedListItem slides up with a
 * per-index delay, while ScaleInAnimation grows from a smaller size. Each one flips a remembered
 * flag in a LaunchedEffect, which sends its animateFloatAsState values from hidden to shown, and
 * graphicsLayer applies them. When localPerformanceMode is true, no animation state is created and
 * the content is placed unchanged.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import com.alnotec.mobile.ui.theme.localPerformanceMode

@Composable
fun AnimatedListItem(
    index: Int,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Animations switched off: show the content as is.
    if (localPerformanceMode.current) {
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            content()
        }
        return
    }
    // The flag starts false so the first frame draws the hidden values; LaunchedEffect(Unit) runs
    // once after that frame, and the switch to true starts the tweens, and remember keeps it true
    // across recompositions.
    var visible by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { visible = true }

    // Staggered entry: 50 ms per item, capped at 500 ms.
    val delay = (index * 50).coerceAtMost(500)
    // Index 3 makes both tweens wait 150 ms; index 10 and above all wait 500 ms, so entry ends by
    // 800 ms.
    val itemAlpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(300, delayMillis = delay, easing = FastOutSlowInEasing),
        label = "itemAlpha",
    )
    // Moves from 40 pixels below its resting place up to 0, so the item rises as it fades in.
    val itemTranslation by animateFloatAsState(
        targetValue = if (visible) 0f else 40f,
        animationSpec = tween(300, delayMillis = delay, easing = FastOutSlowInEasing),
        label = "itemTranslation",
    )

    Box(
        modifier = modifier.graphicsLayer {
            // Both values are read inside the graphicsLayer block, so each animation frame updates
            // the layer without recomposing content.
            alpha = itemAlpha
            translationY = itemTranslation
        },
    ) {
        content()
    }
}

@Composable
fun ScaleInAnimation(
    modifier: Modifier = Modifier,
    delayMillis: Int = 0,
    content: @Composable () -> Unit,
) {
    // Animations switched off: show the content as is.
    if (localPerformanceMode.current) {
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            content()
        }
        return
    }
    var visible by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { visible = true }

    // delayMillis only delays the start. Both tweens always run 400 ms, with scale rising from
    // 0.8.
    val scale by animateFloatAsState(
        targetValue = if (visible) 1f else 0.8f,
        animationSpec = tween(
            durationMillis = 400,
            delayMillis = delayMillis,
            easing = FastOutSlowInEasing,
        ),
        label = "scaleIn",
    )
    val alpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(
            durationMillis = 400,
            delayMillis = delayMillis,
            easing = FastOutSlowInEasing,
        ),
        label = "scaleInAlpha",
    )

    Box(
        modifier = modifier.graphicsLayer {
            scaleX = scale
            scaleY = scale
            // The `this.` prefix is needed because the local alpha shadows the layer's alpha
            // property.
            this.alpha = alpha
        },
    ) {
        content()
    }
}
