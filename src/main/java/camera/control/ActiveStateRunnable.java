/*
 * Applies a new active or inactive state to a Camera2CameraControl when run, and does nothing if
 * the state already matches. Switching off fails the completer held in g, if any, with
 * OperationCanceledException and clears g. Switching on while b is true queues a
 * CameraControlRunnable on the impl's executor and resets b.
 */
package camera.control;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.core.CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.compose.CameraControlRunnable;

public final class ActiveStateRunnable implements Runnable {
    public final Camera2CameraControl control;
    public final boolean enabled;

    public ActiveStateRunnable(Camera2CameraControl control, boolean enabled) {
        this.control = control;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        final Camera2CameraControl control = this.control;
        final boolean active = control.a;
        final boolean enabled = this.enabled;
        // This early return stops a repeated call with the same state from failing a completer
        // again or queueing a second runnable.
        if (active == enabled) {
            return;
        }
        // The new state is stored before either branch runs, so code reached from the branches
        // already sees it.
        control.a = enabled;
        if (!enabled) {
            final CallbackToFutureAdapter.Completer completer = control.g;
            if (completer != null) {
                completer.setException(new CameraControl.OperationCanceledException("The camera control has became inactive."));
                // Clearing g means a later switch-off finds null and cannot fail the same
                // completer twice.
                control.g = null;
                return;
            }
        } else if (control.b) {
            final Camera2CameraControlImpl impl = control.c;
            impl.getClass();
            impl.c.execute(new CameraControlRunnable(impl, 1));
            // Resetting b means the runnable is queued once for each time b is set, not on every
            // switch-on.
            control.b = false;
        }
    }
}
