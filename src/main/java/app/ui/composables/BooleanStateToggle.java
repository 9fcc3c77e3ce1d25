package app.ui.composables;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Boolean-state callback {@code () -> Unit}: kind 0 toggles the state, any other
 * kind sets it to {@code false}.
 */
public final class BooleanStateToggle implements Function0 {
    public final int kind;
    public final MutableState state;

    public BooleanStateToggle(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            // The state must already hold a Boolean, or the cast throws.
            case 0 -> state.setValue(!((Boolean) state.getValue()));
            // Kind 1 and every other non-zero kind both clear the state.
            case 1 -> state.setValue(Boolean.FALSE);
            default -> state.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
