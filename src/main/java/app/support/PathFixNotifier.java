/*
 * Runnable that calls a three-argument callback with zero for both integer arguments and a fixed
 * status message.
 */
package app.support;

import kotlin.jvm.functions.Function3;

public final class PathFixNotifier implements Runnable {
    public final Function3 onResult;

    public PathFixNotifier(Function3 onResult) {
        this.onResult = onResult;
    }

    @Override
    public final void run() {
        Integer zero = 0;
        this.onResult.invoke(zero, zero, "Исправление путей к фото...");
    }
}
