/*
 * Runnable queued on the control's executor by CaptureRequestOptionsResolver; when it runs it
 * passes the stored completer to control.b.
 */
package camera.control;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CaptureRequestRunnable implements Runnable {
    public final int caseIndex;
    public final Camera2CameraControl control;
    public final CallbackToFutureAdapter.Completer completer;

    public CaptureRequestRunnable(Camera2CameraControl control, CallbackToFutureAdapter.Completer completer, int caseIndex) {
        this.caseIndex = caseIndex;
        this.control = control;
        this.completer = completer;
    }

    @Override
    public final void run() {
        final int caseIndex = this.caseIndex;
        final CallbackToFutureAdapter.Completer completer = this.completer;
        final Camera2CameraControl control = this.control;
        // Either case index leads to the same call, control.b(completer), so the index passed in
        // by the resolver does not change what runs here.
        switch (caseIndex) {
            default: {
                control.b(completer);
                break;
            }

            case 0:
                control.b(completer);
                break;
        }
    }
}
