package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alnotec.mobile.ui.components.HelpIconButtonKt;
import com.alnotec.mobile.ui.screens.dashboard.DashboardScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda {@code (Composer, Int) -> Unit} that re-invokes either the
 * help icon button (kind 0) or a dashboard amount row (kind 1).
 * <p>Instances are identified by {@code kind}, which each constructor sets.</p>
 */
public final class HelpButtonLambda implements Function2 {
    public final int kind;
    /**
     * This field is reused by both kinds. Kind 0 passes it as HelpIconButton's long argument, and
     * kind 1 passes it as the row amount.
     */
    public final long duration;
    /**
     * Holds a Function0 click handler for kind 0 and a String label for kind 1.
     */
    public final Object text;
    public final int changedBits;
    public final int extraBits;

    public HelpButtonLambda(Function0 text, long duration, int changedBits, int extraBits) {
        this.kind = 0;
        this.text = text;
        this.duration = duration;
        this.changedBits = changedBits;
        this.extraBits = extraBits;
    }

    public HelpButtonLambda(int changedBits, int extraBits, long duration, String text) {
        this.kind = 1;
        this.duration = duration;
        this.text = text;
        this.changedBits = changedBits;
        this.extraBits = extraBits;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                Function0 hdOnClick = (Function0) text;
                long hdExtra = duration;
                HelpIconButtonKt.HelpIconButton(
                        hdOnClick,
                        hdExtra,
                        (Composer) composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedBits | 1),
                        extraBits);
                return Unit.INSTANCE;
            default:
                long amount = duration;
                String label = (String) text;
                // dashboardAmountRow has no default parameters, so it takes a single changed int:
                // extraBits with the force bit added.
                DashboardScreenKt.dashboardAmountRow(
                        label,
                        amount,
                        (Composer) composer,
                        RecomposeScopeImplKt.updateChangedFlags(extraBits | 1));
                return Unit.INSTANCE;
        }
    }
}
