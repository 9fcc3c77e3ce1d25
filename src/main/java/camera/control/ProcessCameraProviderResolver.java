/*
 * Resolver that starts CameraX initialization by passing the stored CameraX, provider and
 * completer to the static ProcessCameraProvider.a, then returns a label string for the future.
 */
package camera.control;

import androidx.camera.core.CameraX;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class ProcessCameraProviderResolver implements CallbackToFutureAdapter.Resolver {
    public final Object provider;
    public final Object cameraX;

    public ProcessCameraProviderResolver(Object provider, Object cameraX) {
        this.provider = provider;
        this.cameraX = cameraX;
    }

    @Override
    public final Object b(CallbackToFutureAdapter.Completer completer) {
        // The fields are typed Object and cast here, so a value of the wrong type fails with
        // ClassCastException only when the future is built.
        final ProcessCameraProvider provider = (ProcessCameraProvider)this.provider;
        ProcessCameraProvider.a((CameraX)this.cameraX, provider, completer);
        return "ProcessCameraProvider-initializeCameraX";
    }
}
