/*
 * Carries two ints and a message across a thread hop: UiThreadPoster builds one and hands it to
 * runOnUiThread, and run later boxes the ints again and calls the stored three-argument callback
 * with them and the message.
 */
package app.support;

import kotlin.jvm.functions.Function3;

public final class Function3Invoker implements Runnable {
    public final Function3 callback;
    public final int firstArg;
    public final String message;
    public final int mode;
    public final int secondArg;

    public Function3Invoker(Function3 callback, int firstArg, int secondArg, String message, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.message = message;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        String message = this.message;
        Function3 callback = this.callback;
        int second = this.secondArg;
        int first = this.firstArg;
        // Each mode makes the identical call, so mode does not change what the callback receives.
        switch (mode) {
            case 0:
                callback.invoke(Integer.valueOf(first), Integer.valueOf(second), message);
                return;
            default:
                callback.invoke(Integer.valueOf(first), Integer.valueOf(second), message);
                return;
        }
    }
}
