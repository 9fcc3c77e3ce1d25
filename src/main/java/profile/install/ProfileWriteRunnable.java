/*
 * Runnable that forwards a result code and a data object to a b method. Case 0 calls it on the b
 * field of a DeviceProfileWriter; any other index calls it on a
 * ProfileInstaller.DiagnosticsCallback. If target has the wrong type, run throws
 * ClassCastException.
 */
package profile.install;

import androidx.profileinstaller.DeviceProfileWriter;
import androidx.profileinstaller.ProfileInstaller;

import java.io.Serializable;

public final class ProfileWriteRunnable implements Runnable {
    public final int caseIndex;
    public final Object target;
    public final int code;
    public final Object data;

    /**
     * Argument order differs from field order: code comes first, then target, caseIndex and data,
     * which is narrowed to Serializable here but stored as Object.
     */
    public ProfileWriteRunnable(int code, Object target, int caseIndex, Serializable data) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.code = code;
        this.data = data;
    }

    @Override
    public final void run() {
        final int caseIndex = this.caseIndex;
        final Object data = this.data;
        final int code = this.code;
        final Object target = this.target;
        switch (caseIndex) {
            default: {
                ((ProfileInstaller.DiagnosticsCallback)target).b(code, data);
                break;
            }

            case 0:
                ((DeviceProfileWriter)target).b.b(code, data);
                break;
        }
    }
}
