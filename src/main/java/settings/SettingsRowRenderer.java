/*
 * Re-runs SettingsSection with the label, icon, colour, enabled state, click handler and content
 * captured at construction. It passes them in constructor order, followed by the incoming Composer
 * and flags built from the captured seed.
 */
package settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.alnotec.mobile.ui.screens.settings.SettingsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SettingsRowRenderer implements Function2 {
    public final int changedFlagsSeed;
    /**
     * Colour kept as its raw long bits and handed to SettingsSection without conversion.
     */
    public final long color;
    /**
     * Three-argument content function forwarded as the section's body; this renderer never calls
     * it itself.
     */
    public final Function3 content;
    public final boolean enabled;
    public final Function0 onClick;
    public final String label;
    public final ImageVector icon;

    public SettingsRowRenderer(String label, ImageVector icon, long color, boolean enabled, Function0 onClick, Function3 content, int changedFlagsSeed) {
        this.label = label;
        this.icon = icon;
        this.color = color;
        this.enabled = enabled;
        this.onClick = onClick;
        this.content = content;
        this.changedFlagsSeed = changedFlagsSeed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        String label = this.label;
        ImageVector icon = this.icon;
        long color = this.color;
        boolean enabled = this.enabled;
        Function0 onClick = this.onClick;
        Function3 content = this.content;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Example: seed 2 gives 3 before updateChangedFlags, and the boxed changedArg plays no
        // part.
        SettingsScreenKt.SettingsSection(label, icon, color, enabled, onClick, content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsSeed | 1));
        return Unit.INSTANCE;
    }
}
