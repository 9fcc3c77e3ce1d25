/*
 * Capture-result listener that completes the pending completer in control.g once a capture result
 * arrives whose request tag matches it. The match reads the TagBundle entry keyed
 * "Camera2CameraControl" and compares it with g's hashCode. On a match g is cleared before the
 * completer is set to null, so a later matching result cannot complete it twice. The method
 * returns false in every case.
 */
package camera.control;

import android.hardware.camera2.TotalCaptureResult;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.core.impl.TagBundle;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class OperationCaptureListener implements Camera2CameraControlImpl.CaptureResultListener {
    public final Camera2CameraControl control;

    public OperationCaptureListener(Camera2CameraControl control) {
        this.control = control;
    }

    @Override
    public final boolean a(final TotalCaptureResult totalCaptureResult) {
        final Camera2CameraControl control = this.control;
        CallbackToFutureAdapter.Completer completer = null;
        lookup: {
            if (control.g != null) {
                // The tag may be null or of another type; the instanceof check below rejects both.
                final Object tag = totalCaptureResult.getRequest().getTag();
                if (tag instanceof TagBundle) {
                    final Integer n = (Integer)((TagBundle)tag).a.get("Camera2CameraControl");
                    // The int hashCode is boxed for equals; a result tagged for an earlier
                    // completer gives a different number and is ignored.
                    if (n != null && n.equals(control.g.hashCode())) {
                        completer = control.g;
                        control.g = null;
                        break lookup;
                    }
                }
            }
            // Reached when g is null, the tag is not a TagBundle, or the entry is missing or
            // differs.
            completer = null;
        }
        if (completer != null) {
            completer.set(null);
        }
        return false;
    }
}
