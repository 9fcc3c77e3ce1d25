/*
 * Saves one camera still as a timestamped JPEG in the app cache and reports its absolute path once
 * CameraX finishes writing it.
 */
package com.alnotec.mobile.ui.screens.meterscan

import android.content.Context

import androidx.camera.core.ImageCapture
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat

import java.io.File

internal suspend fun takePhoto(
    label: Int,
    cameraState: MutableState<ImageCapture?>,
    context: Context,
    onPhotoSaved: (String) -> Unit,
) {
    // A label of zero or below means no capture is wanted, and a null ImageCapture leaves nothing
    // to shoot with, so both return silently.
    if (label <= 0) return
    val imageCapture = cameraState.value ?: return
    val file = File(context.cacheDir, "meter_scan_${System.currentTimeMillis()}.jpg")
    imageCapture.takePicture(
        ImageCapture.OutputFileOptions.Builder(file).build(),
        ContextCompat.getMainExecutor(context),
        PhotoSaveCallback(file, onPhotoSaved),
    )
}
