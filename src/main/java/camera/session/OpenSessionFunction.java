/*
 * AsyncFunction step in a future chain that opens a capture session. When the previous future
 * delivers a value, it calls the stored opener's a with the camera device, the session
 * configuration and the output list. It then returns that call's future, so the chain moves on
 * only once that future completes.
 */
package camera.session;

import android.hardware.camera2.CameraDevice;

import androidx.camera.camera2.internal.compat.params.SessionConfigurationCompat;
import androidx.camera.camera2.internal.compat.workaround.WaitForRepeatingRequestStart;
import androidx.camera.camera2.internal.u_2;
import androidx.camera.core.impl.utils.futures.AsyncFunction;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

public final class OpenSessionFunction implements AsyncFunction {
    public final WaitForRepeatingRequestStart.OpenCaptureSession opener;
    public final CameraDevice cameraDevice;
    public final SessionConfigurationCompat sessionConfig;
    public final List outputs;

    /**
     * The opener is taken as u_2 but kept under the OpenCaptureSession interface type; invoke
     * casts it back to u_2 to reach a.
     */
    public OpenSessionFunction(u_2 opener, CameraDevice cameraDevice, SessionConfigurationCompat sessionConfig, List outputs) {
        this.opener = opener;
        this.cameraDevice = cameraDevice;
        this.sessionConfig = sessionConfig;
        this.outputs = outputs;
    }

    @Override
    public final ListenableFuture a(Object obj) {
        // The incoming value must be a List; any other type throws ClassCastException before the
        // session is opened.
        final List list = (List) obj;
        final u_2 opener = (u_2) this.opener;
        final SessionConfigurationCompat sessionConfig = this.sessionConfig;
        final List outputs = this.outputs;
        return opener.a(this.cameraDevice, sessionConfig, outputs);
    }
}
