/*
 * Feeds transform gestures into three shared float states. Zoom is multiplied by each zoom factor,
 * rotation adds up degrees, and pan adds up only the horizontal offset. For example, zoom 2
 * followed by a 1.5 pinch gives 3.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

internal class PhotoTransformGestures(
    private val zoom: MutableFloatState,
    private val rotation: MutableFloatState,
    private val pan: MutableFloatState,
) {
    suspend fun detect(scope: PointerInputScope) {
        scope.detectTransformGestures { _, panChange, zoomChange, rotationChange ->
            zoom.floatValue = zoom.floatValue * zoomChange
            rotation.floatValue += rotationChange
            pan.floatValue += panChange.x
        }
    }
}
