/*
 * Serves as a no-argument callback that writes a fixed Boolean into one Compose MutableState, so
 * the same class can back both the opening and the closing action for a flag; after the first
 * call, repeated calls leave the state unchanged.
 */
package app.support;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagSetter implements Function0<Unit> {
    // 0 clears the flag, any other mode sets it
    public final int mode;
    public final MutableState flag;

    public FlagSetter(MutableState flag, int mode) {
        this.mode = mode;
        this.flag = flag;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int mode = this.mode;
        MutableState flag = this.flag;
        switch (mode) {
            case 0:
                flag.setValue(Boolean.FALSE);
                return unit;
            default:
                flag.setValue(Boolean.TRUE);
                return unit;
        }
    }
}
