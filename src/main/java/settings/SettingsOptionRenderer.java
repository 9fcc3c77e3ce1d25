/*
 * Re-runs one of two settings rows that share a title, an int value and a change callback: mode 0
 * calls FontSizeRow and any other mode calls ColorPickerRow. The captured values go through
 * unchanged, with the incoming Composer and flags derived from the captured seed.
 */
package settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alnotec.mobile.ui.screens.settings.SettingsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsOptionRenderer implements Function2 {
    public final int changedFlagsSeed;
    public final Function1 onChange;
    public final int mode;
    /**
     * The int each row receives; it stays the same for the life of the instance.
     */
    public final int value;
    public final String title;

    public SettingsOptionRenderer(String title, int value, Function1 onChange, int changedFlagsSeed, int mode) {
        this.mode = mode;
        this.title = title;
        this.value = value;
        this.onChange = onChange;
        this.changedFlagsSeed = changedFlagsSeed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        int mode = this.mode;
        Function1 onChange = this.onChange;
        String title = this.title;
        int value = this.value;
        // The flags given to the row come from this seed, not from changedArg, which is only
        // unboxed.
        int flagsSeed = this.changedFlagsSeed;
        switch (mode) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Title, value and callback as in the constructor, then the composer and flags.
                SettingsScreenKt.FontSizeRow(title, value, onChange, composer, RecomposeScopeImplKt.updateChangedFlags(flagsSeed | 1));
                return unit;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Any mode other than 0, negatives included, lands here.
                SettingsScreenKt.ColorPickerRow(title, value, onChange, composer, RecomposeScopeImplKt.updateChangedFlags(flagsSeed | 1));
                return unit;
            }
        }
    }
}
