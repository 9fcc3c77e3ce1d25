/*
 * Runs Compose transform-gesture detection and hands the zoom, rotation and pan states to
 * gestureHandler, whose returned callback receives each gesture change.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectZoomPanRotation(
    zoomState: MutableFloatState, rotationState: MutableFloatState, panState: MutableFloatState
) {
    detectTransformGestures(onGesture = gestureHandler(zoomState, rotationState, panState))
}
