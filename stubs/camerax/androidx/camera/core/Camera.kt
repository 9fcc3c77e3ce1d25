/* Stand-in for androidx.camera.core.Camera (CameraX is not served): the bound camera's control. */
package androidx.camera.core

interface Camera {
    val cameraControl: CameraControl
}
