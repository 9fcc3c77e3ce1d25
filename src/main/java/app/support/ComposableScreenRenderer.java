/*
 * Re-runs one of five screen-level composables as a two-argument function that receives a Composer
 * and a boxed changed value. The constructor captures an onClick callback, a flags seed and a
 * mode. invoke picks the composable by mode and passes the same onClick to each one. The flags it
 * passes come from the captured seed, not from the incoming argument, which is unboxed and then
 * ignored.
 */
package app.support;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alnotec.mobile.MainActivityKt;
import com.alnotec.mobile.ui.components.VoiceMicOverlayKt;
import com.alnotec.mobile.ui.screens.about.AboutScreenKt;
import com.alnotec.mobile.ui.screens.backup.BackupScreenKt;
import com.alnotec.mobile.ui.screens.settings.VoiceWordsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableScreenRenderer implements Function2 {
    /**
     * Changed flags captured when the lambda is built; invoke ORs in bit 0 before handing them to
     * updateChangedFlags.
     */
    public final int changedFlagsSeed;
    public final Function0 onClick;
    // selects which composable is recomposed
    public final int mode;

    public ComposableScreenRenderer(int changedFlagsSeed, int mode, Function0 onClick) {
        this.mode = mode;
        this.onClick = onClick;
        this.changedFlagsSeed = changedFlagsSeed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        int mode = this.mode;
        Function0 onClick = this.onClick;
        int flagsSeed = this.changedFlagsSeed;
        // Mode 0 calls AnimatedSplashScreen, 1 CommandsCheatSheet, 2 AboutScreen and 3
        // BackupScreen; any other value, negatives included, calls VoiceWordsScreen.
        switch (mode) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Example: a seed of 6 becomes 7 here, so bit 0 is set whatever the seed held.
                MainActivityKt.AnimatedSplashScreen(onClick, composer, RecomposeScopeImplKt.updateChangedFlags(flagsSeed | 1));
                return unit;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                VoiceMicOverlayKt.CommandsCheatSheet(onClick, composer, RecomposeScopeImplKt.updateChangedFlags(flagsSeed | 1));
                return unit;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                AboutScreenKt.AboutScreen(onClick, composer, RecomposeScopeImplKt.updateChangedFlags(flagsSeed | 1));
                return unit;
            }
            case 3: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                BackupScreenKt.BackupScreen(onClick, composer, RecomposeScopeImplKt.updateChangedFlags(flagsSeed | 1));
                return unit;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                VoiceWordsScreenKt.VoiceWordsScreen(onClick, composer, RecomposeScopeImplKt.updateChangedFlags(flagsSeed | 1));
                return unit;
            }
        }
    }
}
