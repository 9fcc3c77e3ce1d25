/*
 * Recomposition callback that re-runs AboutScreenContent with the captured long value and the
 * captured changed flags, so the Compose runtime can redraw that part of the screen by itself.
 */
package app.ui.about;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alnotec.mobile.ui.screens.about.AboutScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AboutScreenLambda implements Function2 {
    public final long value;
    public final int changedFlags;

    public AboutScreenLambda(long value, int changedFlags) {
        this.value = value;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Integer) changed).intValue();
        // Bit 0 is set before updateChangedFlags, e.g. captured flags 6 become 7.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        AboutScreenKt.AboutScreenContent(this.value, composer2, changedFlags);
        return Unit.INSTANCE;
    }
}
