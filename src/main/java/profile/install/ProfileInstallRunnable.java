/*
 * Two-stage task. Case 0 creates a pool with no core threads and at most one worker, then queues a
 * case-1 copy of itself there. Case 1 calls ProfileInstaller.b with an InstallExecutor and
 * ProfileInstaller.a, so that call runs off the thread that started case 0.
 */
package profile.install;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tasks.InstallExecutor;

public final class ProfileInstallRunnable implements Runnable {
    public final int caseIndex;
    public final Context context;

    public ProfileInstallRunnable(Context context, int caseIndex) {
        this.caseIndex = caseIndex;
        this.context = context;
    }

    @Override
    public final void run() {
        final int caseIndex = this.caseIndex;
        final Context context = this.context;
        switch (caseIndex) {
            default: {
                ProfileInstaller.b(context, new InstallExecutor(5), ProfileInstaller.a, false);
                break;
            }

            case 0:
                // With core size 0 and a keep-alive of 0 ms, the single worker ends once the
                // unbounded queue is empty, so no thread lingers.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()).execute(new ProfileInstallRunnable(context, 1));
                break;
        }
    }
}
