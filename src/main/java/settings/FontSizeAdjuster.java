/*
 * Computes a new font size from a captured value and hands it to a change callback. The step
 * starts from the value captured at construction, not from the current setting, so invoking one
 * instance twice reports the same result twice.
 */
package settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FontSizeAdjuster implements Function0<Unit> {
    // 0 decrements (down to 8), 1 increments (up to 24), 2 passes the value unchanged
    public final int mode;
    public final int fontSize;
    public final Function1 onChange;

    public FontSizeAdjuster(int fontSize, int mode, Function1 onChange) {
        this.mode = mode;
        this.fontSize = fontSize;
        this.onChange = onChange;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int mode = this.mode;
        Function1 onChange = this.onChange;
        int fontSize = this.fontSize;
        switch (mode) {
            case 0:
                // Example: 9 reports 8, while 8 or less reports nothing, so the callback is
                // skipped at the lower bound.
                if (fontSize > 8) {
                    int smaller = fontSize - 1;
                    onChange.invoke(Integer.valueOf(smaller));
                }
                return unit;
            case 1:
                // Example: 23 reports 24, while 24 or more reports nothing.
                if (fontSize < 24) {
                    int larger = fontSize + 1;
                    onChange.invoke(Integer.valueOf(larger));
                }
                return unit;
            default:
                onChange.invoke(Integer.valueOf(fontSize));
                return unit;
        }
    }

    public FontSizeAdjuster(Function1 onChange, int fontSize) {
        this.mode = 2;
        this.onChange = onChange;
        this.fontSize = fontSize;
    }
}
