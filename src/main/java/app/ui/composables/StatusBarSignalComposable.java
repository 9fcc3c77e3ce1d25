/*
 * Serves as a Compose restart lambda for DiagnosticsDialog. It captures a network signal, a server
 * status, a boolean and two click callbacks, and invoke passes them in that same order with the
 * Composer from the first argument and the adjusted change mask. No defaults mask is captured, and
 * the call passes none.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alnotec.mobile.ui.components.StatusBarKt;
import com.alnotec.mobile.util.NetworkSignal;
import com.alnotec.mobile.util.ServerStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StatusBarSignalComposable implements Function2 {
    public final NetworkSignal signal;
    public final ServerStatus serverStatus;
    public final boolean flag;
    /**
     * The two callbacks keep constructor order, onSignalClick before onStatusClick, so swapping
     * them at construction swaps which one DiagnosticsDialog receives first.
     */
    public final Function0 onSignalClick;
    public final Function0 onStatusClick;
    public final int changed;

    public StatusBarSignalComposable(NetworkSignal signal, ServerStatus serverStatus, boolean flag, Function0 onSignalClick, Function0 onStatusClick, int changed) {
        this.signal = signal;
        this.serverStatus = serverStatus;
        this.flag = flag;
        this.onSignalClick = onSignalClick;
        this.onStatusClick = onStatusClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // The second invoke argument is never read; only the Composer cast and the mask step come
        // from outside the captured fields.
        StatusBarKt.DiagnosticsDialog(this.signal, this.serverStatus, this.flag, this.onSignalClick, this.onStatusClick, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
