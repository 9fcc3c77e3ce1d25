/* Stand-in for androidx.camera.core.ImageProxy and ImageInfo (CameraX is not served): one frame. */
package androidx.camera.core

import android.graphics.Bitmap

interface ImageProxy : AutoCloseable {
    val imageInfo: ImageInfo

    fun toBitmap(): Bitmap
}

interface ImageInfo {
    val rotationDegrees: Int
}
