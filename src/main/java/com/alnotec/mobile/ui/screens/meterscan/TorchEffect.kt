/*
 * Turns the camera torch on or off to match the flag; a null camera does nothing.
 */
package com.alnotec.mobile.ui.screens.meterscan

import androidx.camera.core.Camera
import androidx.compose.runtime.MutableState

internal suspend fun applyTorch(cameraState: MutableState<Camera?>, torchEnabled: Boolean) {
    cameraState.value?.cameraControl?.enableTorch(torchEnabled)
}
