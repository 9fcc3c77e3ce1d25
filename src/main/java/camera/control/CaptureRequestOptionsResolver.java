/*
 * Resolver for CallbackToFutureAdapter that hands the future's completer to a
 * CaptureRequestRunnable on the control's executor d and returns a label string for the future.
 * Case 0 returns "clearCaptureRequestOptions" and builds runnable case 1; any other index returns
 * "addCaptureRequestOptions" with runnable case 0.
 */
package camera.control;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CaptureRequestOptionsResolver implements CallbackToFutureAdapter.Resolver {
    public final int caseIndex;
    public final Camera2CameraControl control;

    public CaptureRequestOptionsResolver(Camera2CameraControl control, int caseIndex) {
        this.caseIndex = caseIndex;
        this.control = control;
    }

    @Override
    public final Object b(CallbackToFutureAdapter.Completer completer) {
        final int caseIndex = this.caseIndex;
        final Camera2CameraControl control = this.control;
        switch (caseIndex) {
            default: {
                control.getClass();
                // The work is queued on d rather than run here, so this method returns its label
                // at once and the future completes later through the completer.
                control.d.execute(new CaptureRequestRunnable(control, completer, 0));
                return "addCaptureRequestOptions";
            }

            case 0:
                control.getClass();
                control.d.execute(new CaptureRequestRunnable(control, completer, 1));
                return "clearCaptureRequestOptions";
        }
    }
}
