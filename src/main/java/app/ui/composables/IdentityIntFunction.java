/*
 * Returns its Integer argument unchanged whatever the mode; the unboxing cast throws on a null or
 * non-Integer input.
 */
package app.ui.composables;

import kotlin.jvm.functions.Function1;

public final class IdentityIntFunction implements Function1 {
    public final int mode;

    public IdentityIntFunction(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        Integer value = ((Integer) obj).intValue();
        switch (this.mode) {
            default: {
                return value;
            }
        }
    }
}
