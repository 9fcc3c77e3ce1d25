/*
 * Calls shimmerBox again with the modifier, width, height and corner radius captured at
 * construction, taking the Composer from invoke's first argument and ignoring the second. The
 * change flags get their lowest bit set and pass through updateChangedFlags, while flags goes
 * through as given.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.alnotec.mobile.ui.components.ShimmerEffectKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShimmerEffectComposable implements Function2 {
    public final int changedBits;

    public final int flags;

    public final float width;

    public final float height;

    public final float cornerRadius;

    public final Modifier modifier;

    public ShimmerEffectComposable(Modifier modifier, float width, float height, float cornerRadius, int changedBits, int flags) {
        this.modifier = modifier;
        this.width = width;
        this.height = height;
        this.cornerRadius = cornerRadius;
        this.changedBits = changedBits;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // The argument order follows shimmerBox: the Composer comes after the three sizes and
        // before both flag values.
        ShimmerEffectKt.shimmerBox(
            this.modifier,
            this.width,
            this.height,
            this.cornerRadius,
            (Composer) p0,
            RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1),
            this.flags);

        return Unit.INSTANCE;
    }
}
