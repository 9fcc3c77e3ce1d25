/*
 * Stand-in for the camera device behind CameraX (androidx.camera:*), which the registry does not
 * serve. The "camera" sees one image file: the preview shows it, image analysis gets it as frames
 * and ImageCapture saves it as the photo. The file is set here or by the system property
 * camerax.standin.image; with none set the camera has nothing to show and a capture fails.
 */
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.common.util.concurrent.ListenableFuture
import androidx.concurrent.futures.CallbackToFutureAdapter
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class StandInCamera internal constructor() : Camera, CameraControl {
    override val cameraControl: CameraControl get() = this

    /** Whether the torch is on. */
    @Volatile
    var torchOn: Boolean = false
        private set

    private val pump = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "camera-stand-in").apply { isDaemon = true } }
    private var frames: ScheduledFuture<*>? = null

    override fun enableTorch(torch: Boolean): ListenableFuture<Void?> {
        torchOn = torch
        return CallbackToFutureAdapter.getFuture { it.set(null); "enableTorch" }
    }

    internal fun attach(useCase: UseCase) {
        useCase.camera = this
        when (useCase) {
            is Preview -> useCase.show()
            is ImageAnalysis -> if (frames == null) {
                frames = pump.scheduleWithFixedDelay({ (useCase as? ImageAnalysis)?.deliver() }, 0, FRAME_MS, TimeUnit.MILLISECONDS)
            }
            else -> {}
        }
    }

    internal fun close() {
        frames?.cancel(false)
        frames = null
        pump.shutdown()
    }

    companion object {
        private const val FRAME_MS = 100L

        /** The image file the camera sees. */
        @JvmStatic
        @Volatile
        var imageFile: File? = System.getProperty("camerax.standin.image")?.let { File(it) }

        internal fun detach(useCase: UseCase) {
            useCase.camera = null
        }

        /** The current frame decoded from [imageFile], or null when there is none. */
        internal fun frame(): Bitmap? = imageFile?.takeIf { it.isFile }?.let { BitmapFactory.decodeFile(it.absolutePath) }
    }
}
