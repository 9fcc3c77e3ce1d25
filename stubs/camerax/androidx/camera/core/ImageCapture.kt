/*
 * Stand-in for androidx.camera.core.ImageCapture (CameraX is not served): a capture writes the
 * stand-in camera's image file to the requested file on a background thread and reports on the
 * given executor.
 */
package androidx.camera.core

import android.net.Uri
import java.io.File
import java.util.concurrent.Executor

class ImageCapture private constructor() : UseCase() {

    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        val source = StandInCamera.imageFile
        Thread {
            val error = when {
                camera == null -> ImageCaptureException(ERROR_CAMERA_CLOSED, "Camera is not bound", null)
                source == null || !source.isFile -> ImageCaptureException(ERROR_CAPTURE_FAILED, "No image from the camera", null)
                else -> try {
                    options.file.parentFile?.mkdirs()
                    source.copyTo(options.file, overwrite = true)
                    null
                } catch (e: Exception) {
                    ImageCaptureException(ERROR_FILE_IO, "Cannot save the photo: ${e.message}", e)
                }
            }
            executor.execute {
                if (error == null) callback.onImageSaved(OutputFileResults(Uri.fromFile(options.file))) else callback.onError(error)
            }
        }.start()
    }

    class OutputFileOptions private constructor(internal val file: File) {
        class Builder(private val file: File) {
            fun build(): OutputFileOptions = OutputFileOptions(file)
        }
    }

    class OutputFileResults(val savedUri: Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)

        fun onError(exception: ImageCaptureException)
    }

    companion object {
        const val CAPTURE_MODE_MINIMIZE_LATENCY = 1
        const val ERROR_FILE_IO = 1
        const val ERROR_CAPTURE_FAILED = 2
        const val ERROR_CAMERA_CLOSED = 3
    }

    class Builder {
        /**
         * The mode is ignored in this stub, unlike CameraX, where setCaptureMode sets the capture
         * mode of the built ImageCapture.
         */
        fun setCaptureMode(mode: Int): Builder = this

        fun build(): ImageCapture = ImageCapture()
    }
}

class ImageCaptureException(val imageCaptureError: Int, message: String, cause: Throwable?) : Exception(message, cause)
