/*
 * Wraps a one-argument callback and a fixed string so that invoking it with no arguments reports
 * that string; a null string is handed on as it is.
 */
package settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringCallbackAction implements Function0<Unit> {
    public final Function1 onSelect;
    public final String value;

    public StringCallbackAction(Function1 onSelect, String value) {
        this.onSelect = onSelect;
        this.value = value;
    }

    @Override
    public final Unit invoke() {
        this.onSelect.invoke(this.value);
        return Unit.INSTANCE;
    }
}
