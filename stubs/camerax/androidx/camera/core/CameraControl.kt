/* Stand-in for androidx.camera.core.CameraControl (CameraX is not served): the torch switch. */
package androidx.camera.core

import com.google.common.util.concurrent.ListenableFuture

interface CameraControl {
    fun enableTorch(torch: Boolean): ListenableFuture<Void?>
}
