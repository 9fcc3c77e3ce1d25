/*
 * Runs the send progress summary block again with the progress object and long timestamp captured
 * when the lambda was built. The changed bits gain the force bit on every call, and the second
 * invoke argument is not read.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alnotec.mobile.domain.model.SendProgress;
import com.alnotec.mobile.ui.components.SendProgressDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda {@code (Composer, Int) -> Unit} that re-invokes the send
 * progress summary block with its captured progress and timestamp.
 */
public final class SendProgressDialogLambda implements Function2 {
    public final SendProgress progress;
    public final long timestamp;
    public final int changedBits;

    public SendProgressDialogLambda(SendProgress progress, long timestamp, int changedBits) {
        this.progress = progress;
        this.timestamp = timestamp;
        this.changedBits = changedBits;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // For example, changedBits 6 gives 7 before updateChangedFlags, so the block reruns
        // instead of being skipped.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        SendProgressDialogKt.summaryBlock(progress, timestamp, (Composer) composer, flags);
        return Unit.INSTANCE;
    }
}
