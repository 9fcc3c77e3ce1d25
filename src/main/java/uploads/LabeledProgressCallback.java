/*
 * Adapts a two-argument progress callback to a one-argument one by adding a fixed label. Index 0
 * selects one label string, and any other index selects the other. The incoming Float is unboxed
 * and passed alongside the label.
 */
package uploads;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LabeledProgressCallback implements Function1 {
    /**
     * Values other than 0, including negative ones, all select the second label.
     */
    public final int labelIndex;
    public final Function2 callback;

    public LabeledProgressCallback(Function2 callback, int labelIndex) {
        this.labelIndex = labelIndex;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit;
        switch (this.labelIndex) {
            case 0:
                // obj must be a Float: null fails on unboxing and any other type fails the cast,
                // both before the callback runs.
                this.callback.invoke("Промышленные", ((Float) obj).floatValue());
                unit = Unit.INSTANCE;
                break;
            default:
                this.callback.invoke("Неплательщики", ((Float) obj).floatValue());
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
