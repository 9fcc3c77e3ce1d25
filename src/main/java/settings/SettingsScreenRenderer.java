/*
 * Re-runs SettingsScreen with five action callbacks and the settings and PIN view models captured
 * at construction. invoke casts the first argument to Composer and ignores the boxed changed value
 * after unboxing it. It passes the captured values in constructor order, then flags derived from
 * the seed, then the separate defaultFlags value.
 */
package settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alnotec.mobile.ui.screens.pin.PinViewModel;
import com.alnotec.mobile.ui.screens.settings.SettingsScreenKt;
import com.alnotec.mobile.ui.screens.settings.SettingsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsScreenRenderer implements Function2 {
    public final int changedFlagsSeed;
    /**
     * Passed as the last argument exactly as captured, without the bit-0 adjustment applied to
     * changedFlagsSeed.
     */
    public final int defaultFlags;
    public final Function0 onCloudPinAction;
    public final Function0 onExportAction;
    public final Function0 onImportAction;
    public final Function0 onPathFixAction;
    public final Function0 onResetAction;
    public final PinViewModel pinViewModel;
    public final SettingsViewModel settingsViewModel;

    /**
     * The five actions are all Function0 and are forwarded by position, so swapping two of them
     * here still compiles but wires the wrong callbacks.
     */
    public SettingsScreenRenderer(Function0 onExportAction, Function0 onImportAction, Function0 onCloudPinAction, Function0 onResetAction, Function0 onPathFixAction, SettingsViewModel settingsViewModel, PinViewModel pinViewModel, int changedFlagsSeed, int defaultFlags) {
        this.onExportAction = onExportAction;
        this.onImportAction = onImportAction;
        this.onCloudPinAction = onCloudPinAction;
        this.onResetAction = onResetAction;
        this.onPathFixAction = onPathFixAction;
        this.settingsViewModel = settingsViewModel;
        this.pinViewModel = pinViewModel;
        this.changedFlagsSeed = changedFlagsSeed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Function0 onExportAction = this.onExportAction;
        Function0 onImportAction = this.onImportAction;
        Function0 onCloudPinAction = this.onCloudPinAction;
        Function0 onResetAction = this.onResetAction;
        Function0 onPathFixAction = this.onPathFixAction;
        SettingsViewModel settingsViewModel = this.settingsViewModel;
        PinViewModel pinViewModel = this.pinViewModel;
        int defaultFlags = this.defaultFlags;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Example: seed 8 and defaultFlags 16 reach SettingsScreen as updateChangedFlags(9) and
        // 16.
        SettingsScreenKt.SettingsScreen(onExportAction, onImportAction, onCloudPinAction, onResetAction, onPathFixAction, settingsViewModel, pinViewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsSeed | 1), defaultFlags);
        return Unit.INSTANCE;
    }
}
