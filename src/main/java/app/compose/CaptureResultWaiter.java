/*
 * Acts as a capture result listener tied to one session update id and one future completer. Each
 * incoming result is checked with the static p against the stored id. On a match the completer's a
 * is called with null and the listener returns true; otherwise nothing is completed and it returns
 * false.
 */
package app.compose;

import android.hardware.camera2.TotalCaptureResult;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CaptureResultWaiter implements Camera2CameraControlImpl.CaptureResultListener {
    public final long sessionUpdateId;
    public final CallbackToFutureAdapter.Completer completer;

    public CaptureResultWaiter(long sessionUpdateId, CallbackToFutureAdapter.Completer completer) {
        this.sessionUpdateId = sessionUpdateId;
        this.completer = completer;
    }

    @Override
    public final boolean onCaptureResult(TotalCaptureResult totalCaptureResult) {
        // True is returned only after the completer has been called, so the boolean tells the
        // caller whether this result finished the wait.
        boolean done;
        // completes the future once the capture result reflects the awaited session update
        if (Camera2CameraControlImpl.p(totalCaptureResult, this.sessionUpdateId)) {
            this.completer.a(null);
            done = true;
        } else {
            done = false;
        }
        return done;
    }
}
