/*
 * Calls shimmerLoading again with the captured count and flags, taking the Composer from invoke's
 * first argument and ignoring the second.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alnotec.mobile.ui.components.ShimmerEffectKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShimmerPlaceholderComposable implements Function2 {
    public final int count;

    public final int changedBits;

    public final int flags;

    public ShimmerPlaceholderComposable(int count, int changedBits, int flags) {
        this.count = count;
        this.changedBits = changedBits;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // shimmerLoading takes the processed change flags before the Composer, the reverse of the
        // order used for shimmerBox and shimmerListItem.
        ShimmerEffectKt.shimmerLoading(
            this.count,
            RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1),
            (Composer) p0,
            this.flags);

        return Unit.INSTANCE;
    }
}
