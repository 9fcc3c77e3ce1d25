/* Stand-in for androidx.camera.core.CameraSelector (CameraX is not served): which lens to open. */
package androidx.camera.core

class CameraSelector private constructor(val lensFacing: Int) {
    companion object {
        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector(1)
    }
}
