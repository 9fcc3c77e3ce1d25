package app.ui.composables;

import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

/** Provider {@code () -> Float} that returns the captured value clamped to
 * {@code [0f, 1f]}. */
public final class ClampedFloatProvider implements Function0 {
    public final float value;

    public ClampedFloatProvider(float value) {
        this.value = value;
    }

    @Override
    public Object invoke() {
        // For example, 1.4f yields 1f, -0.2f yields 0f, and 0.5f stays 0.5f.
        return RangesKt.coerceIn(value, 0f, 1f);
    }
}
