package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alnotec.mobile.ui.components.SendProgressDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda {@code (Composer, Int) -> Unit} that re-invokes the send
 * progress precheck row with its captured id, text and flag.
 */
public final class SendProgressFlagLambda implements Function2 {
    public final String text;
    public final int id;
    public final boolean enabled;
    public final int changedBits;

    public SendProgressFlagLambda(int id, int changedBits, String text, boolean enabled) {
        this.text = text;
        this.id = id;
        this.enabled = enabled;
        this.changedBits = changedBits;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // precheckRow takes id, text and the flag, then the composer and the changed flags.
        // Bit 0 is set to force the row to rerun.
        SendProgressDialogKt.precheckRow(
                id,
                text,
                enabled,
                (Composer) composer,
                RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
        return Unit.INSTANCE;
    }
}
