/*
 * Requests the camera permission through the launcher only while permissionState is false; when it
 * is true, nothing happens.
 */
package com.alnotec.mobile.ui.screens.photo

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

internal fun requestCameraPermission(
    launcher: ManagedActivityResultLauncher<String, Boolean>,
    permissionState: MutableState<Boolean>,
) {
    if (!permissionState.value) {
        launcher.launch(Manifest.permission.CAMERA)
    }
}
