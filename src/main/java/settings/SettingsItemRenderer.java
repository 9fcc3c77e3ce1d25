/*
 * Re-runs VoiceLangRow with a captured title and change callback, passing the incoming Composer
 * and flags derived from the captured seed with bit 0 set; the boxed changed argument is unboxed
 * and then ignored.
 */
package settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alnotec.mobile.ui.screens.settings.SettingsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsItemRenderer implements Function2 {
    public final int changedFlagsSeed;
    public final Function1 onChange;
    public final String title;

    public SettingsItemRenderer(String title, Function1 onChange, int changedFlagsSeed) {
        this.title = title;
        this.onChange = onChange;
        this.changedFlagsSeed = changedFlagsSeed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Example: a seed of 0 reaches updateChangedFlags as 1.
        SettingsScreenKt.VoiceLangRow(this.title, this.onChange, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsSeed | 1));
        return Unit.INSTANCE;
    }
}
