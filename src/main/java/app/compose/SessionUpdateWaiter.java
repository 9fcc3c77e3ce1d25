/*
 * Ties a CallbackToFutureAdapter future to a session update id. When the adapter attaches a
 * completer, a CaptureResultWaiter holding that id and completer is passed to the camera control's
 * i.
 */
package app.compose;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class SessionUpdateWaiter implements CallbackToFutureAdapter.Resolver {
    public final Camera2CameraControlImpl cameraControl;
    public final long sessionUpdateId;

    public SessionUpdateWaiter(Camera2CameraControlImpl cameraControl, long sessionUpdateId) {
        this.cameraControl = cameraControl;
        this.sessionUpdateId = sessionUpdateId;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        long sessionUpdateId = this.sessionUpdateId;
        this.cameraControl.i(new CaptureResultWaiter(sessionUpdateId, completer));
        // The adapter uses this string as the future's debug tag, so id 42 yields
        // "waitForSessionUpdateId:42".
        return "waitForSessionUpdateId:" + sessionUpdateId;
    }
}
