/*
 * Cleans up after a capture screen when its effect is disposed.
 */
package com.alnotec.mobile.ui.screens.photo

import android.graphics.Bitmap
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import java.io.File

internal class PhotoCaptureDisposable(
    private val fileState: MutableState<File?>,
    private val currentFile: File,
    private val bitmapState: MutableState<Bitmap?>,
) : DisposableEffectResult {
    override fun dispose() {
        // Deletes the captured file only if it still exists at a path other than currentFile, then
        // recycles the held preview bitmap.
        fileState.value?.takeIf { it.exists() && it.absolutePath != currentFile.absolutePath }
            ?.delete()
        bitmapState.value?.recycle()
    }
}
