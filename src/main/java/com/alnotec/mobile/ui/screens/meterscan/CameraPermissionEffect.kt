/*
 * Asks the system for camera permission only while the granted flag is still false; the result
 * goes to whoever registered the launcher.
 */
package com.alnotec.mobile.ui.screens.meterscan

import android.Manifest

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

internal suspend fun requestCameraPermission(
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    permissionGranted: MutableState<Boolean>,
) {
    if (!permissionGranted.value) {
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }
}
