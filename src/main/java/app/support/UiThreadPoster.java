/*
 * Adapts a three-argument callback so it can be called from any thread while the wrapped callback
 * runs on the activity's main thread. Each invoke unboxes the two Integer arguments and casts the
 * third to String. It wraps them in a Function3Invoker, posts it with runOnUiThread and then
 * returns Unit at once.
 */
package app.support;

import android.app.Activity;

import com.alnotec.mobile.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class UiThreadPoster implements Function3 {
    public final MainActivity activity;
    public final Function3 callback;
    public final int mode;

    public UiThreadPoster(MainActivity activity, Function3 callback, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object firstArg, Object secondArg, Object messageArg) {
        Unit unit = Unit.INSTANCE;
        int mode = this.mode;
        Activity activity = this.activity;
        switch (mode) {
            case 0: {
                Function3 callback = this.callback;
                // Unboxing throws NullPointerException on a null Integer, before anything is
                // posted.
                int firstValue = (Integer) firstArg;
                int secondValue = (Integer) secondArg;
                String message = (String) messageArg;
                // runOnUiThread runs the task at once when already on the main thread and queues
                // it otherwise, so the callback may run after invoke returns.
                activity.runOnUiThread(new Function3Invoker(callback, firstValue, secondValue, message, 0));
                return unit;
            }
            default: {
                Function3 callback = this.callback;
                int firstValue = (Integer) firstArg;
                int secondValue = (Integer) secondArg;
                String message = (String) messageArg;
                activity.runOnUiThread(new Function3Invoker(callback, firstValue, secondValue, message, 1));
                return unit;
            }
        }
    }
}
