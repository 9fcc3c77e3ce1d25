/*
 * Drives one Boolean MutableState from a no-argument callback, with the action picked by mode.
 * Modes 3 to 10 flip the current value, and modes 11 and 13 set it to true. All other modes set it
 * to false: 0 to 2, 12, 14, 15 and any value outside 0 to 15. One instance holds one state, so the
 * same state can be wired to several instances with different modes.
 */
package settings;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagToggleAction implements Function0<Unit> {
    // selects whether the flag is cleared, set or toggled
    public final int mode;
    public final MutableState visible;

    public FlagToggleAction(MutableState visible, int mode) {
        this.mode = mode;
        this.visible = visible;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int mode = this.mode;
        MutableState visible = this.visible;
        switch (mode) {
            case 0:
                visible.setValue(Boolean.FALSE);
                return unit;
            case 1:
                visible.setValue(Boolean.FALSE);
                return unit;
            case 2:
                visible.setValue(Boolean.FALSE);
                return unit;
            case 3:
                // Toggling reads the current value and unboxes it, so the state must hold a
                // non-null Boolean, or a NullPointerException is thrown. Example: true becomes
                // false, and a second call restores true.
                visible.setValue(Boolean.valueOf(!((Boolean) visible.getValue()).booleanValue()));
                return unit;
            case 4:
                visible.setValue(Boolean.valueOf(!((Boolean) visible.getValue()).booleanValue()));
                return unit;
            case 5:
                visible.setValue(Boolean.valueOf(!((Boolean) visible.getValue()).booleanValue()));
                return unit;
            case 6:
                visible.setValue(Boolean.valueOf(!((Boolean) visible.getValue()).booleanValue()));
                return unit;
            case 7:
                visible.setValue(Boolean.valueOf(!((Boolean) visible.getValue()).booleanValue()));
                return unit;
            case 8:
                visible.setValue(Boolean.valueOf(!((Boolean) visible.getValue()).booleanValue()));
                return unit;
            case 9:
                visible.setValue(Boolean.valueOf(!((Boolean) visible.getValue()).booleanValue()));
                return unit;
            case 10:
                visible.setValue(Boolean.valueOf(!((Boolean) visible.getValue()).booleanValue()));
                return unit;
            case 11:
                // Unlike toggling, setting gives the same result on repeat: calling mode 11 twice
                // still leaves true.
                visible.setValue(Boolean.TRUE);
                return unit;
            case 12:
                visible.setValue(Boolean.FALSE);
                return unit;
            case 13:
                visible.setValue(Boolean.TRUE);
                return unit;
            case 14:
                visible.setValue(Boolean.FALSE);
                return unit;
            case 15:
                visible.setValue(Boolean.FALSE);
                return unit;
            default:
                // Unknown modes, negatives included, clear the flag rather than failing.
                visible.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
