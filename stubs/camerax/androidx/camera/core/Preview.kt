/*
 * Stand-in for androidx.camera.core.Preview (CameraX is not served): once bound, the surface
 * provider is handed the stand-in camera's frame.
 */
package androidx.camera.core

import android.graphics.Bitmap

class Preview private constructor() : UseCase() {
    private var surfaceProvider: SurfaceProvider? = null

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
        if (camera != null) show()
    }

    internal fun show() {
        val frame = StandInCamera.frame() ?: return
        surfaceProvider?.onSurfaceRequested(SurfaceRequest(frame))
    }

    fun interface SurfaceProvider {
        fun onSurfaceRequested(request: SurfaceRequest)
    }

    class Builder {
        fun build(): Preview = Preview()
    }
}

/** What the preview shows: here the stand-in camera's frame itself. */
class SurfaceRequest internal constructor(val frame: Bitmap)
