/*
 * Serves as a coroutine disposable handle that, when disposed, removes a given Runnable from the
 * handler of a HandlerContext, so a pending post of that Runnable no longer runs.
 */
package coroutines;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

public final class HandlerContextDisposable implements DisposableHandle {
    public final HandlerContext handlerContext;
    public final Runnable block;

    public HandlerContextDisposable(HandlerContext handlerContext, Runnable block) {
        this.handlerContext = handlerContext;
        this.block = block;
    }

    @Override
    public final void dispose() {
        // Handler.removeCallbacks does nothing when no post is pending, so calling dispose after
        // the block has run, or more than once, is harmless.
        this.handlerContext.handler.removeCallbacks(this.block);
    }
}
