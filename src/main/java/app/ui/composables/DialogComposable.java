/*
 * Serves as a Compose restart lambda shared by five dialog and input composables. Each constructor
 * fixes variant 0 to 4 and stores its own arguments in the generic Object fields first, second and
 * action. invoke casts those fields back to the types that constructor accepted. Because the
 * meaning of first, second and action changes per variant, a field's cast matches only the variant
 * that set it. flag, changed and defaults keep one meaning throughout.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.alnotec.mobile.domain.model.SendPrecheck;
import com.alnotec.mobile.ui.components.DialogsKt;
import com.alnotec.mobile.ui.components.ProgressOverlayKt;
import com.alnotec.mobile.ui.components.SendProgressDialogKt;
import com.alnotec.mobile.ui.screens.filter.PromFilterScreenKt;
import com.alnotec.mobile.ui.screens.meterscan.MeterScanScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DialogComposable implements Function2 {
    // selects which composable is invoked; the Object fields hold that composable's arguments
    public final int variant;
    /**
     * Holds a String for variants 0, 1, 3 and 4, and a SendPrecheck for variant 2.
     */
    public final Object first;
    /**
     * Holds a Function0 for variants 0 to 2, a Function1 for variant 3 and a Boolean for variant
     * 4.
     */
    public final Object action;
    /**
     * Holds a String, Float, Function0, Modifier or String for variants 0 to 4 in turn.
     */
    public final Object second;
    public final boolean flag;
    public final int changed;
    public final int defaults;

    /**
     * Variant 0: first and second become the MessageDialog's two strings and action its Function0.
     */
    public DialogComposable(String first, String second, boolean flag, Function0 action, int changed, int defaults) {
        this.variant = 0;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.action = action;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Variant 1: flag comes first here and in ProgressOverlay, and second carries a Float rather
     * than a string.
     */
    public DialogComposable(boolean flag, String first, Float second, Function0 action, int changed, int defaults) {
        this.variant = 1;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.action = action;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Variant 2: sendPrecheckDialog receives action before second, so the two Function0 callbacks
     * keep the order in which they are stored.
     */
    public DialogComposable(SendPrecheck first, Function0 action, Function0 second, boolean flag, int changed, int defaults) {
        this.variant = 2;
        this.first = first;
        this.action = action;
        this.second = second;
        this.flag = flag;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Variant 3: second holds the Modifier and action holds a Function1 rather than a Function0.
     */
    public DialogComposable(String first, boolean flag, Modifier second, Function1 action, int changed, int defaults) {
        this.variant = 3;
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.action = action;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Variant 4: action holds a Boolean, not a callback, and MeterScanInput receives it before
     * flag.
     */
    public DialogComposable(String first, String second, Boolean action, boolean flag, int changed, int defaults) {
        this.variant = 4;
        this.first = first;
        this.second = second;
        this.action = action;
        this.flag = flag;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Unit unit = Unit.INSTANCE;
        // Each branch casts the fields back to exactly the types its constructor accepted, so for
        // objects built through these constructors the field casts always match.
        switch (this.variant) {
            case 0:
                DialogsKt.MessageDialog((String) this.first, (String) this.second, this.flag, (Function0) this.action, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            case 1:
                ProgressOverlayKt.ProgressOverlay(this.flag, (String) this.first, (Float) this.second, (Function0) this.action, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            case 2:
                SendProgressDialogKt.sendPrecheckDialog((SendPrecheck) this.first, (Function0) this.action, (Function0) this.second, this.flag, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            case 3:
                PromFilterScreenKt.PromFilterInput((String) this.first, this.flag, (Modifier) this.second, (Function1) this.action, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            // Only variant 4 reaches the default, since variant is final and the constructors
            // assign nothing outside 0 to 4.
            default:
                MeterScanScreenKt.MeterScanInput((String) this.first, (String) this.second, (Boolean) this.action, this.flag, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
        }
    }
}
