/*
 * Runs one of three composables again, each taking a single boolean, chosen by kind: 0 the mode
 * badge of the send progress dialog, 1 the voice listening glow, and any other value the journal
 * screen. The captured flag and changed bits are reused on every recomposition.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alnotec.mobile.ui.components.SendProgressDialogKt;
import com.alnotec.mobile.ui.components.VoiceMicOverlayKt;
import com.alnotec.mobile.ui.screens.journal.JournalScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda {@code (Composer, Int) -> Unit} that re-invokes one of three
 * boolean-driven composables, selected by {@code kind}.
 */
public final class FlagContentLambda implements Function2 {
    public final int kind;
    public final boolean flag;
    public final int changedBits;

    /**
     * The constructor order is changed bits, kind, flag, which differs from the field order.
     */
    public FlagContentLambda(int changedBits, int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.changedBits = changedBits;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Computed once before the switch, so all three branches get the same forced flags.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        switch (kind) {
            case 0 -> {
                SendProgressDialogKt.modeBadge(flag, (Composer) composer, flags);
                return Unit.INSTANCE;
            }
            case 1 -> {
                VoiceMicOverlayKt.VoiceListeningGlow(flag, (Composer) composer, flags);
                return Unit.INSTANCE;
            }
            default -> {
                JournalScreenKt.JournalScreen(flag, (Composer) composer, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
