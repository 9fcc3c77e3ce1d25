/*
 * Ties wake-word listening to a lifecycle. On ON_START it calls enable only if RECORD_AUDIO is
 * granted at that moment, so a permission granted later takes effect at the next start. On ON_STOP
 * it always calls stop, and other events are ignored.
 */
package app.ui.composables;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alnotec.mobile.util.voice.WakeWordManager;

/** {@link LifecycleEventObserver} that stops wake-word listening on stop and, if audio recording is permitted, enables it on start. */
public final class WakeWordLifecycleObserver implements LifecycleEventObserver {

    public final WakeWordManager wakeWordManager;
    public final Context context;

    public WakeWordLifecycleObserver(WakeWordManager wakeWordManager, Context context) {
        this.wakeWordManager = wakeWordManager;
        this.context = context;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_START -> {
                // The check runs on every start, because the permission can change while the owner
                // is stopped.
                if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) {
                    wakeWordManager.enable();
                }
            }
            case ON_STOP -> wakeWordManager.stop();
            default -> {
            }
        }
    }
}
