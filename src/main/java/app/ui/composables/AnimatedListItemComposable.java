/*
 * Serves as a Compose restart lambda for two animation composables. invoke casts its first
 * argument to the Composer and calls the composable again with the captured index, modifier,
 * content and defaults. The two constructors fill the same fields and differ only in whether index
 * or modifier comes first. The second invoke argument is never read, and every branch returns
 * Unit.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.alnotec.mobile.ui.components.AnimatedListItemKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AnimatedListItemComposable implements Function2 {
    // 0 and 1: animated list item, otherwise: scale-in animation
    public final int variant;
    public final int index;
    public final Modifier modifier;
    public final Function2 content;
    /**
     * Change bitmask captured from the original call; invoke ORs in 1 before handing it on, while
     * defaults passes through untouched.
     */
    public final int changed;
    public final int defaults;

    public AnimatedListItemComposable(int index, Modifier modifier, Function2 content, int changed, int defaults, int variant) {
        this.variant = variant;
        this.index = index;
        this.modifier = modifier;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Takes modifier before index, the order ScaleInAnimation uses, while the other constructor
     * follows AnimatedListItem.
     */
    public AnimatedListItemComposable(Modifier modifier, int index, Function2 content, int changed, int defaults, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.index = index;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Unit unit = Unit.INSTANCE;
        // In each branch, changed | 1 sets the low bit of the mask, which the Compose runtime
        // reads as a forced call, and updateChangedFlags then adjusts the result. For example, a
        // changed value of 6 becomes 7 before that step.
        switch (this.variant) {
            case 0:
                // Variants 0 and 1 make identical calls. The callee takes index, modifier and
                // content, then the composer, flags and defaults.
                AnimatedListItemKt.AnimatedListItem(this.index, this.modifier, this.content, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            case 1:
                AnimatedListItemKt.AnimatedListItem(this.index, this.modifier, this.content, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            case 2:
                // ScaleInAnimation receives modifier before index, the reverse of
                // AnimatedListItem, so the argument order differs here even though the same fields
                // are used.
                AnimatedListItemKt.ScaleInAnimation(this.modifier, this.index, this.content, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            // Any variant other than 0, 1 or 2, including negative values, reaches
            // ScaleInAnimation.
            default:
                AnimatedListItemKt.ScaleInAnimation(this.modifier, this.index, this.content, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
        }
    }
}
