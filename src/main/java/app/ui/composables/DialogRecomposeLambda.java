/*
 * Runs the subtitled dialog composable again when its recompose scope is invalidated, passing back
 * the values captured at construction. The two bit fields stay separate because the dialog takes a
 * changed int and a second int after the composer, and only the first of them gets the force bit.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alnotec.mobile.ui.components.DialogsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda {@code (Composer, Int) -> Unit} that re-invokes a dialog
 * composable with its captured arguments.
 */
public final class DialogRecomposeLambda implements Function2 {
    public final String title;
    public final String subtitle;
    public final float weight;
    public final int minLines;
    public final int maxLines;
    public final Function0 onClick;
    public final boolean enabled;
    /**
     * Holds the changed bits from the original call. Invoke ORs in 1 so the repeated call always
     * recomposes instead of skipping: for example, 0b0110 becomes 0b0111 before
     * updateChangedFlags.
     */
    public final int changedBits;
    /**
     * Passed through unchanged as the last argument of SubtitledDialog; unlike changedBits, it
     * never gets bit 0 added.
     */
    public final int extraBits;

    public DialogRecomposeLambda(String title,
                                 String subtitle,
                                 float weight,
                                 int minLines,
                                 int maxLines,
                                 Function0 onClick,
                                 boolean enabled,
                                 int changedBits,
                                 int extraBits) {
        this.title = title;
        this.subtitle = subtitle;
        this.weight = weight;
        this.minLines = minLines;
        this.maxLines = maxLines;
        this.onClick = onClick;
        this.enabled = enabled;
        this.changedBits = changedBits;
        this.extraBits = extraBits;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        DialogsKt.SubtitledDialog(
                title,
                subtitle,
                weight,
                minLines,
                maxLines,
                onClick,
                enabled,
                (Composer) composer,
                RecomposeScopeImplKt.updateChangedFlags(changedBits | 1),
                extraBits);
        return Unit.INSTANCE;
    }
}
