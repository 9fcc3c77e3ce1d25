/*
 * Reports one stored int choice to a selection callback and then collapses the expanded
 * MutableState, so each entry in a list can carry its own value.
 */
package settings;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DismissAction implements Function0<Unit> {
    public final Function1 onSelect;
    public final MutableState expanded;
    public final int mode;
    public final int value;

    public DismissAction(Function1 onSelect, int value, MutableState expanded, int mode) {
        this.mode = mode;
        this.onSelect = onSelect;
        this.value = value;
        this.expanded = expanded;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int mode = this.mode;
        MutableState expanded = this.expanded;
        Function1 onSelect = this.onSelect;
        int value = this.value;
        switch (mode) {
            case 0:
                // The callback runs before the collapse, so if it throws, expanded stays true.
                // Both modes behave alike, and for example a value of 3 reaches onSelect as
                // Integer 3.
                onSelect.invoke(Integer.valueOf(value));
                expanded.setValue(Boolean.FALSE);
                return unit;
            default:
                onSelect.invoke(Integer.valueOf(value));
                expanded.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
