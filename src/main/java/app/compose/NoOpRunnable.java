/*
 * Runnable whose run does nothing; the constructor's int argument is neither read nor stored.
 */
package app.compose;

public final class NoOpRunnable implements Runnable {
    public NoOpRunnable(int i) {
    }

    @Override
    public final void run() {
    }
}
