/*
 * Returns Unit on every call with no side effects; the constructor's int argument is not stored.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * No-op {@code () -> Unit} callback.
 */
public final class NoOpAction implements Function0 {

    public NoOpAction(int ignored) {
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
