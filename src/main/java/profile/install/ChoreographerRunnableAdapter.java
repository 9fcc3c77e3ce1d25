/*
 * Adapts a Runnable to a Choreographer frame callback: each frame it is posted for runs the task
 * once and ignores the frame time.
 */
package profile.install;

import android.view.Choreographer;

public final class ChoreographerRunnableAdapter implements Choreographer.FrameCallback {
    public final Runnable task;

    public ChoreographerRunnableAdapter(Runnable task) {
        this.task = task;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        this.task.run();
    }
}
