/*
 * Wraps one of two calls on a camera control object as a Runnable, so the call can be handed off
 * and run later; variant 0 takes the first path and every other value takes the default.
 */
package app.compose;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;

public final class CameraControlRunnable implements Runnable {
    // selects which camera control action is run
    public final int variant;
    public final Camera2CameraControlImpl cameraControl;

    public CameraControlRunnable(Camera2CameraControlImpl cameraControl, int variant) {
        this.variant = variant;
        this.cameraControl = cameraControl;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                // m.h is read when run executes, not when the runnable is built, so the argument
                // is whatever that field holds at that moment.
                this.cameraControl.i(this.cameraControl.m.h);
                return;
            default:
                this.cameraControl.s();
                return;
        }
    }
}
