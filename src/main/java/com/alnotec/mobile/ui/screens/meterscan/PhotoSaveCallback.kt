/*
 * Adapts the CameraX save callback to a plain path callback: success passes the target file's
 * absolute path, and errors are ignored.
 */
package com.alnotec.mobile.ui.screens.meterscan

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException

import java.io.File

internal class PhotoSaveCallback(
    private val file: File,
    private val onSaved: (String) -> Unit,
) : ImageCapture.OnImageSavedCallback {
    override fun onImageSaved(results: ImageCapture.OutputFileResults) {
        onSaved(file.absolutePath)
    }

    override fun onError(e: ImageCaptureException) {}
}
