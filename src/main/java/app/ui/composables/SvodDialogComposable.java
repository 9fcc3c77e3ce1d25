/*
 * Serves as a Compose restart lambda for either ConfirmDialog or SvodContent, with variant fixed
 * by the constructor that ran. Variant 0 stores three strings, while variant 1 stores a Function0
 * and a SvodViewModel in the Object fields secondary and tertiary. invoke casts those two fields
 * back according to variant and passes title, callback, onDismiss and both masks to the chosen
 * callee.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alnotec.mobile.ui.components.DialogsKt;
import com.alnotec.mobile.ui.screens.svod.SvodScreenKt;
import com.alnotec.mobile.ui.screens.svod.SvodViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SvodDialogComposable implements Function2 {
    // 0: confirm dialog, otherwise: svod content
    public final int variant;
    public final String title;
    /**
     * Holds a String for variant 0 and a Function0 for variant 1.
     */
    public final Object secondary;
    /**
     * Holds a String for variant 0 and a SvodViewModel for variant 1.
     */
    public final Object tertiary;
    public final Function1 callback;
    public final Function0 onDismiss;
    public final int changed;
    public final int defaults;

    /**
     * Variant 0: the order title, secondary, tertiary, callback, onDismiss is passed to
     * ConfirmDialog as is.
     */
    public SvodDialogComposable(String title, String secondary, String tertiary, Function1 callback, Function0 onDismiss, int changed, int defaults) {
        this.variant = 0;
        this.title = title;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.callback = callback;
        this.onDismiss = onDismiss;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Variant 1 takes onDismiss before callback, the order SvodContent uses, whereas ConfirmDialog
     * takes callback first.
     */
    public SvodDialogComposable(String title, Function0 onDismiss, Function1 callback, Function0 secondary, SvodViewModel tertiary, int changed, int defaults) {
        this.variant = 1;
        this.title = title;
        this.onDismiss = onDismiss;
        this.callback = callback;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                DialogsKt.ConfirmDialog(this.title, (String) this.secondary, (String) this.tertiary, this.callback, this.onDismiss, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            // Only variant 1 reaches this branch, since no constructor sets any value other than 0
            // or 1.
            default:
                String str = this.title;
                Function0 function0 = this.onDismiss;
                Function1 function1 = this.callback;
                float f = SvodScreenKt.spacing;
                SvodScreenKt.SvodContent(str, function0, function1, (Function0) this.secondary, (SvodViewModel) this.tertiary, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
        }
    }
}
