/*
 * Serves as a Compose restart lambda for either a snackbar or an icon action button, depending on
 * which constructor built it. The first constructor fixes variant 0 and stores a SnackbarType in
 * typeOrIcon; the second fixes variant 1 and stores an ImageVector there. invoke casts typeOrIcon
 * back to the matching type and passes the remaining captured values in each callee's own
 * parameter order, with the Composer taken from the first argument.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.alnotec.mobile.ui.components.SnackbarType;
import com.alnotec.mobile.ui.components.SprnSnackbarKt;
import com.alnotec.mobile.ui.screens.photo.MeterPhotoCaptureScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SnackbarScreenComposable implements Function2 {
    // 0: snackbar, otherwise: icon action button
    public final int variant;
    /**
     * Holds a SnackbarType for variant 0 and an ImageVector for variant 1, and the cast in invoke
     * relies on that pairing.
     */
    public final Object typeOrIcon;
    public final String text;
    /**
     * Goes fourth to SprnSnackbar and third to IconActionButton, trading places with flag between
     * the two calls.
     */
    public final long value;
    public final boolean flag;
    public final Modifier modifier;
    public final Function0 onClick;
    public final int changed;
    public final int defaults;

    /**
     * Variant 0: the parameter order text, type, flag, value, onClick, modifier mirrors the
     * SprnSnackbar call.
     */
    public SnackbarScreenComposable(String text, SnackbarType typeOrIcon, boolean flag, long value, Function0 onClick, Modifier modifier, int changed, int defaults) {
        this.variant = 0;
        this.text = text;
        this.typeOrIcon = typeOrIcon;
        this.flag = flag;
        this.value = value;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Variant 1: the parameter order icon, text, value, flag, modifier, onClick mirrors
     * IconActionButton, which takes value before flag and modifier before onClick.
     */
    public SnackbarScreenComposable(ImageVector typeOrIcon, String text, long value, boolean flag, Modifier modifier, Function0 onClick, int changed, int defaults) {
        this.variant = 1;
        this.typeOrIcon = typeOrIcon;
        this.text = text;
        this.value = value;
        this.flag = flag;
        this.modifier = modifier;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.variant) {
            case 0:
                SprnSnackbarKt.SprnSnackbar(this.text, (SnackbarType) this.typeOrIcon, this.flag, this.value, this.onClick, this.modifier, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            // Only variant 1 reaches this branch, since no constructor sets any value other than 0
            // or 1.
            default:
                MeterPhotoCaptureScreenKt.IconActionButton((ImageVector) this.typeOrIcon, this.text, this.value, this.flag, this.modifier, this.onClick, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
        }
    }
}
