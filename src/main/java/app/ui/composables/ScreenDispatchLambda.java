/*
 * Runs one of eight composables again, each taking a single data object plus the composer and
 * flags. The data is stored as Object and cast in the chosen branch, so its runtime type must
 * match kind: 0 SendEvent, 1 NetworkSignal, 2 ServerStatus, 3 VoiceController.Feedback, 4 Change,
 * 5 Release, 6 Pokaz, and any other value NePlatKvit. A mismatch throws ClassCastException only
 * when the lambda is invoked, not when it is built.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alnotec.mobile.domain.model.NePlatKvit;
import com.alnotec.mobile.domain.model.Pokaz;
import com.alnotec.mobile.domain.model.SendEvent;
import com.alnotec.mobile.ui.components.SendProgressDialogKt;
import com.alnotec.mobile.ui.components.StatusBarKt;
import com.alnotec.mobile.ui.components.VoiceMicOverlayKt;
import com.alnotec.mobile.ui.screens.about.AboutScreenKt;
import com.alnotec.mobile.ui.screens.about.Change;
import com.alnotec.mobile.ui.screens.about.Release;
import com.alnotec.mobile.ui.screens.cards.CardAbonScreenKt;
import com.alnotec.mobile.ui.screens.neplat.NePlatScreenKt;
import com.alnotec.mobile.util.NetworkSignal;
import com.alnotec.mobile.util.ServerStatus;
import com.alnotec.mobile.util.voice.VoiceController;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda {@code (Composer, Int) -> Unit} that re-invokes one of eight
 * single-argument composables with its captured data, selected by {@code kind}.
 */
public final class ScreenDispatchLambda implements Function2 {
    public final int kind;
    /**
     * Untyped so that one class covers all eight composables; the type is checked only by the cast
     * in invoke.
     */
    public final Object data;
    public final int changedBits;

    /**
     * The argument order is data, changed bits, kind.
     */
    public ScreenDispatchLambda(Object data, int changedBits, int kind) {
        this.kind = kind;
        this.changedBits = changedBits;
        this.data = data;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Bit 0 is ORed in so the repeated call is forced, and every branch shares the result: for
        // example, changedBits 4 becomes 5 before updateChangedFlags.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        switch (kind) {
            case 0 -> {
                SendProgressDialogKt.eventRow((SendEvent) data, (Composer) composer, flags);
                return Unit.INSTANCE;
            }
            case 1 -> {
                StatusBarKt.NetworkIndicator((NetworkSignal) data, (Composer) composer, flags);
                return Unit.INSTANCE;
            }
            case 2 -> {
                StatusBarKt.ServerIndicator((ServerStatus) data, (Composer) composer, flags);
                return Unit.INSTANCE;
            }
            case 3 -> {
                VoiceMicOverlayKt.FeedbackCard((VoiceController.Feedback) data, (Composer) composer, flags);
                return Unit.INSTANCE;
            }
            case 4 -> {
                AboutScreenKt.ChangeRow((Change) data, (Composer) composer, flags);
                return Unit.INSTANCE;
            }
            case 5 -> {
                AboutScreenKt.ReleaseCard((Release) data, (Composer) composer, flags);
                return Unit.INSTANCE;
            }
            case 6 -> {
                CardAbonScreenKt.DeviceItem((Pokaz) data, (Composer) composer, flags);
                return Unit.INSTANCE;
            }
            // Any kind outside 0 to 6 lands here, so such an instance must carry a NePlatKvit.
            default -> {
                NePlatScreenKt.NePlatScreen((NePlatKvit) data, (Composer) composer, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
