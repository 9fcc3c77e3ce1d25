/*
 * Re-runs SettingsSwitch with a label, two Boolean states, a change callback and an icon captured
 * at construction. These go through in constructor order, followed by the incoming Composer, flags
 * derived from the seed and the extra flags unchanged.
 */
package settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.alnotec.mobile.ui.screens.settings.SettingsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsSectionRenderer implements Function2 {
    public final int changedFlagsSeed;
    public final ImageVector icon;
    public final String label;
    /**
     * Passed last and untouched, unlike changedFlagsSeed, which gets bit 0 set first.
     */
    public final int extraFlags;
    public final boolean enabled;
    public final boolean selected;
    public final Function1 onChange;

    public SettingsSectionRenderer(String label, boolean enabled, Function1 onChange, ImageVector icon, boolean selected, int changedFlagsSeed, int extraFlags) {
        this.label = label;
        this.enabled = enabled;
        this.onChange = onChange;
        this.icon = icon;
        this.selected = selected;
        this.changedFlagsSeed = changedFlagsSeed;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        String label = this.label;
        boolean enabled = this.enabled;
        Function1 onChange = this.onChange;
        ImageVector icon = this.icon;
        boolean selected = this.selected;
        int extraFlags = this.extraFlags;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Example: seed 0 and extraFlags 4 give updateChangedFlags(1) and 4.
        SettingsScreenKt.SettingsSwitch(label, enabled, onChange, icon, selected, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsSeed | 1), extraFlags);
        return Unit.INSTANCE;
    }
}
