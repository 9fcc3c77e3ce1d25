package app.ui.composables;

import androidx.compose.runtime.MutableState;

import com.alnotec.mobile.domain.model.SendProgress;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * {@code () -> Unit} action.
 * <p>Instances are identified by {@code kind}: kind 0 passes the current value of a
 * state to a callback, any other kind runs a callback once the send progress is no
 * longer running.</p>
 */
public final class ProgressCompletionAction implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public ProgressCompletionAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            // first must be a Function1 and second a MutableState. The state is read when the
            // action runs, not when it was built.
            case 0 -> {
                ((Function1) first).invoke(((MutableState) second).getValue());
                return Unit.INSTANCE;
            }
            default -> {
                SendProgress progress = (SendProgress) first;
                // A call made while the send is still running does nothing and is not deferred.
                if (!progress.isRunning()) {
                    ((Function0) second).invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
