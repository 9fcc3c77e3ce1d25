/*
 * Builds a Camera2DeviceSurfaceManager from a context, a camera manager and a set for the
 * CameraDeviceSurfaceManager.Provider interface. A CameraUnavailableException thrown while the
 * manager is being constructed is rethrown as an InitializationException.
 */
package telvanix;

import android.content.Context;

import androidx.camera.camera2.internal.Camera2DeviceSurfaceManager;
import androidx.camera.camera2.internal.compat.CameraManagerCompat;
import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.CameraDeviceSurfaceManager;

import java.util.LinkedHashSet;

public final class CameraSurfaceManagerProvider implements CameraDeviceSurfaceManager.Provider {
    public final Camera2DeviceSurfaceManager a(Context context, CameraManagerCompat cameraManagerCompat, LinkedHashSet set)
            throws InitializationException {
        try {
            // The raw LinkedHashSet is passed to the constructor as received.
            return new Camera2DeviceSurfaceManager(context, cameraManagerCompat, set);
        } catch (CameraUnavailableException e) {
            // Wrapping keeps the original exception as the cause, so callers that catch
            // InitializationException can still reach it through getCause.
            throw new InitializationException(e);
        }
    }
}
