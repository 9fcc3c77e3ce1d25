/*
 * Serves as a Compose restart lambda for Bars. It holds two ints, a long color, a width, a height
 * and the change mask. invoke calls Bars again with these values and the Composer taken from the
 * first argument. There is no variant switch, and the second argument is not read.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alnotec.mobile.ui.components.StatusBarKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StatusBarComposable implements Function2 {
    public final int first;
    public final int second;
    public final long color;
    public final float width;
    public final float height;
    /**
     * No defaults mask is kept, and Bars is called without one.
     */
    public final int changed;

    public StatusBarComposable(int first, int second, long color, float width, float height, int changed) {
        this.first = first;
        this.second = second;
        this.color = color;
        this.width = width;
        this.height = height;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // The mask step matches the other restart lambdas: changed | 1, then updateChangedFlags.
        StatusBarKt.Bars(this.first, this.second, this.color, this.width, this.height, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
