/*
 * Wraps a progress callback so that each incoming Float is rescaled before being forwarded, and
 * the wrapper returns Unit.
 */
package uploads;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScaledProgressCallback implements Function1 {
    public final Function1 callback;

    public ScaledProgressCallback(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        // maps the incoming progress into the 5%..100% range
        Float scaled = (Float) obj * 0.95F + 0.05F;
        this.callback.invoke(scaled);
        return unit;
    }
}
