/*
 * Calls one of two composables again with captured arguments: kind 0 draws shimmerListItem and any
 * other kind draws VoiceMicOverlay, both with the stored modifier and flags. invoke takes the
 * Composer from its first argument and ignores the second.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.alnotec.mobile.ui.components.ShimmerEffectKt;
import com.alnotec.mobile.ui.components.VoiceMicOverlayKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OverlayComposable implements Function2 {
    public final int changedBits;

    /**
     * extraFlags is passed as the last argument unchanged. changedBits, by contrast, gets its
     * lowest bit set and goes through updateChangedFlags.
     */
    public final int extraFlags;

    public final Modifier modifier;

    public final int kind;

    public OverlayComposable(Modifier modifier, int changedBits, int extraFlags, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.changedBits = changedBits;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                ShimmerEffectKt.shimmerListItem(
                    this.modifier,
                    composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1),
                    this.extraFlags);
                break;
            }
            // Every nonzero kind lands here, not only 1.
            default: {
                VoiceMicOverlayKt.VoiceMicOverlay(
                    this.modifier,
                    composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1),
                    this.extraFlags);
                break;
            }
        }

        return unit;
    }
}
