/*
 * Resets the capture screen as a no-argument callback. It deletes the latest photo file, frees its
 * bitmap, clears the result and sets the stage back to CAPTURING.
 */
package com.alnotec.mobile.ui.screens.photo

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import java.io.File

internal class ResetCaptureAction(
    val photoFileState: MutableState<File?>,
    val photoFile: File,
    val bitmapState: MutableState<Bitmap?>,
    val resultState: MutableState<SharpnessResult?>,
    val stageState: MutableState<Stage>,
) : Function0<Unit> {
    override fun invoke() {
        // The shown file is deleted unless its path equals photoFile, which is kept.
        this.photoFileState.value?.let { f ->
            if (f.exists() && f.absolutePath != this.photoFile.absolutePath) f.delete()
        }
        // Recycle before clearing; the bitmap must not be drawn afterwards.
        this.bitmapState.value?.recycle()
        this.bitmapState.value = null
        this.photoFileState.value = null
        this.resultState.value = null
        this.stageState.value = Stage.CAPTURING
    }
}
