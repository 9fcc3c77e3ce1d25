/*
 * Handles the outcome of a CameraX capture by updating shared Compose state. On success it stores
 * the file and ends capturing, then, in the given scope, decodes a preview bitmap and measures its
 * sharpness off the main thread before switching to the review stage. On error it only ends
 * capturing.
 */
package com.alnotec.mobile.ui.screens.photo

import android.graphics.Bitmap
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.compose.runtime.MutableState
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PhotoShutterCallback(
    private val photoFile: File,
    private val scope: CoroutineScope,
    private val fileState: MutableState<File?>,
    private val capturingState: MutableState<Boolean>,
    private val processingState: MutableState<Boolean>,
    private val bitmapState: MutableState<Bitmap?>,
    private val sharpnessState: MutableState<SharpnessResult?>,
    private val stageState: MutableState<Stage>,
) : ImageCapture.OnImageSavedCallback {
    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        fileState.value = photoFile
        capturingState.value = false
        // Stays busy until the preview bitmap and its sharpness are ready.
        processingState.value = true
        scope.launch {
            val (bitmap, sharpness) = withContext(Dispatchers.Default) {
                runCatching {
                    val bmp = loadCapturedBitmap(photoFile.absolutePath)
                    // A failed decode gives null for both values, and sharpness is null whenever
                    // the bitmap is.
                    bmp to bmp?.let { measureSharpness(it) }
                }.getOrDefault(null to null)
            }
            // Recycles the previous preview before replacing it, so only one bitmap is held.
            bitmapState.value?.recycle()
            bitmapState.value = bitmap
            sharpnessState.value = sharpness
            stageState.value = Stage.REVIEWING
            processingState.value = false
        }
    }

    /**
     * Leaves the file, stage and processing state untouched.
     */
    override fun onError(exception: ImageCaptureException) {
        capturingState.value = false
    }
}
