/*
 * Serves as a Compose restart lambda for six label and value row composables. The integer variant
 * fixed at construction picks the callee: 0 is StatusBarTitle, 1 to 4 are the four card screen
 * rows, and any other value reaches NePlatRow. Every callee receives the same two strings, the
 * Composer cast from the first argument and the adjusted change mask. The second argument is never
 * read.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alnotec.mobile.ui.components.StatusBarKt;
import com.alnotec.mobile.ui.screens.cards.CardAbonScreenKt;
import com.alnotec.mobile.ui.screens.cards.CardPromAbonScreenKt;
import com.alnotec.mobile.ui.screens.cards.CardPromWcountScreenKt;
import com.alnotec.mobile.ui.screens.cards.CardWcountScreenKt;
import com.alnotec.mobile.ui.screens.neplat.NePlatScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CardScreenComposable implements Function2 {
    // selects which screen's row composable is invoked
    public final int variant;
    /**
     * label and value go unchanged into the first two parameters of whichever row is called.
     */
    public final String label;
    public final String value;
    /**
     * No defaults mask is kept, since none of the six callees takes one.
     */
    public final int changed;

    public CardScreenComposable(String label, String value, int changed, int variant) {
        this.variant = variant;
        this.label = label;
        this.value = value;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                // Each branch applies the same mask step: changed | 1 forces the call, and
                // updateChangedFlags adjusts the result.
                StatusBarKt.StatusBarTitle(this.label, this.value, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            case 1:
                CardAbonScreenKt.AbonRow(this.label, this.value, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            case 2:
                CardPromAbonScreenKt.PromAbonRow(this.label, this.value, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            case 3:
                CardPromWcountScreenKt.PromWcountRow(this.label, this.value, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            case 4:
                CardWcountScreenKt.WcountRow(this.label, this.value, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            // Values above 4 and negative values both land here, so an unexpected variant renders
            // NePlatRow instead of failing.
            default:
                NePlatScreenKt.NePlatRow(this.label, this.value, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
        }
    }
}
