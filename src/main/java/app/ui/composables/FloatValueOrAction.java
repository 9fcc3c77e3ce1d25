package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * {@code () -> Any} lambda: kind 0 returns the captured {@code Float}, any other kind
 * invokes the captured {@code () -> Unit} callback.
 */
public final class FloatValueOrAction implements Function0 {
    public final int kind;
    public final Object value;

    public FloatValueOrAction(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0 -> {
                // Throws ClassCastException unless value was built as a Float.
                return (Float) value;
            }
            // value must be a () -> Unit here, and its result is discarded.
            default -> {
                ((Function0) value).invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
