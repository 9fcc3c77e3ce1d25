/*
 * Stand-in for androidx.camera.lifecycle.ProcessCameraProvider (CameraX is not served): binds
 * use cases to the stand-in camera (androidx.camera.core.StandInCamera) until they are unbound
 * or their lifecycle owner is destroyed.
 */
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.StandInCamera
import androidx.camera.core.UseCase
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {
    private var camera: StandInCamera? = null
    private val bound = mutableListOf<UseCase>()

    /**
     * The cameraSelector is ignored in this stub, unlike CameraX, which binds to the camera the
     * selector picks.
     */
    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase): Camera {
        val cam = camera ?: StandInCamera().also { camera = it }
        for (useCase in useCases) {
            bound += useCase
            cam.attach(useCase)
        }
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = unbindAll()
        })
        return cam
    }

    fun unbindAll() {
        bound.forEach { StandInCamera.detach(it) }
        bound.clear()
        camera?.close()
        camera = null
    }

    companion object {
        private val instance by lazy { ProcessCameraProvider() }

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            CallbackToFutureAdapter.getFuture { it.set(instance); "ProcessCameraProvider" }
    }
}
