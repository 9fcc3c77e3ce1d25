/*
 * Re-runs one of two settings rows that take an int value and a change callback: mode 0 calls
 * DarkModeRow and any other mode calls ThemeSchemeRow. Both branches pass the same captured value
 * and callback, the incoming Composer and flags built from the captured seed.
 */
package settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alnotec.mobile.ui.screens.settings.SettingsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsGroupRenderer implements Function2 {
    /**
     * Seed for the changed flags; the row receives the result of updateChangedFlags on seed | 1,
     * never the raw seed.
     */
    public final int changedFlagsSeed;
    public final Function1 onChange;
    public final int mode;
    /**
     * Selection shown by the row; it is fixed for this instance, so showing a different value
     * takes a new renderer.
     */
    public final int value;

    public SettingsGroupRenderer(int value, int changedFlagsSeed, int mode, Function1 onChange) {
        this.mode = mode;
        this.value = value;
        this.onChange = onChange;
        this.changedFlagsSeed = changedFlagsSeed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        int mode = this.mode;
        Function1 onChange = this.onChange;
        int value = this.value;
        int flagsSeed = this.changedFlagsSeed;
        switch (mode) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Value and callback, then the composer and flags. Bit 0 forces recomposition, and
                // changedArg is only unboxed.
                SettingsScreenKt.DarkModeRow(value, onChange, composer, RecomposeScopeImplKt.updateChangedFlags(flagsSeed | 1));
                return unit;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                SettingsScreenKt.ThemeSchemeRow(value, onChange, composer, RecomposeScopeImplKt.updateChangedFlags(flagsSeed | 1));
                return unit;
            }
        }
    }
}
