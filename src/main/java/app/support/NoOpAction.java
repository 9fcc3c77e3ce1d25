/*
 * Callback that does nothing and returns Unit, for places requiring a no-argument action.
 */
package app.support;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpAction implements Function0<Unit> {
    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
