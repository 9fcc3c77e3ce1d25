/*
 * Runs the status chip of the send progress dialog again with the label, count, amount and
 * modifier captured at construction. It keeps two bit fields: changedBits gets the force bit and
 * goes through updateChangedFlags, while extraBits is passed through untouched as the chip's last
 * argument.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.alnotec.mobile.ui.components.SendProgressDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda {@code (Composer, Int) -> Unit} that re-invokes the send
 * progress status chip with its captured arguments.
 */
public final class SendProgressLambda implements Function2 {
    public final String label;
    public final int count;
    public final long amount;
    public final Modifier modifier;
    public final int changedBits;
    /**
     * Forwarded as-is as the last argument to statusChip; invoke never changes it.
     */
    public final int extraBits;

    public SendProgressLambda(String label,
                                int count,
                                long amount,
                                Modifier modifier,
                                int changedBits,
                                int extraBits) {
        this.label = label;
        this.count = count;
        this.amount = amount;
        this.modifier = modifier;
        this.changedBits = changedBits;
        this.extraBits = extraBits;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // The argument order must match statusChip: label, count, amount, modifier, composer, then
        // the forced changed flags and extraBits.
        SendProgressDialogKt.statusChip(
                label,
                count,
                amount,
                modifier,
                (Composer) composer,
                RecomposeScopeImplKt.updateChangedFlags(changedBits | 1),
                extraBits);
        return Unit.INSTANCE;
    }
}
