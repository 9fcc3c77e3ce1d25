/*
 * Serves as a Compose restart lambda for StatusBar, carrying one boolean plus the change and
 * default masks.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alnotec.mobile.ui.components.StatusBarKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StatusBarFlagsComposable implements Function2 {
    public final boolean flag;
    public final int changed;
    public final int defaults;

    /**
     * The constructor takes changed, defaults, flag, while StatusBar takes flag first, so invoke
     * reorders them.
     */
    public StatusBarFlagsComposable(int changed, int defaults, boolean flag) {
        this.flag = flag;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // This is the same changed | 1 adjustment as in the other lambdas, held in a local before
        // the call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        StatusBarKt.StatusBar(this.flag, (Composer) p0, updateChangedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
