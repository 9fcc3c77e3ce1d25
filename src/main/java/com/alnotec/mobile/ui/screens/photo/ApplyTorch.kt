/*
 * Switches the bound camera's torch; a null camera or control does nothing.
 */
package com.alnotec.mobile.ui.screens.photo

import androidx.camera.core.Camera
import androidx.compose.runtime.MutableState

internal suspend fun applyTorch(cameraState: MutableState<Camera?>, enabled: Boolean) {
    cameraState.value?.cameraControl?.enableTorch(enabled)
}
