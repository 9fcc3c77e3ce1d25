/*
 * Lets the Compose runtime re-run one progress composable for a stored status. invoke receives the
 * Composer and forwards it together with the saved changed flags.
 */
package com.alnotec.mobile.ui.screens.menu;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Recomposes the update progress (variant 0) or the sync progress (variant 1).
public final class MainMenuRecomposeBlock implements Function2 {
    public final int variant;
    public final Object status;
    public final int changed;

    /**
     * Argument order differs from field order: the second argument is the changed bitmask and the
     * third selects the variant.
     */
    public MainMenuRecomposeBlock(Object obj, int i, int i2) {
        this.variant = i2;
        this.status = obj;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        int i = this.variant;
        Object obj3 = this.status;
        int iUpdateChangedFlags = this.changed;
        switch (i) {
            case 0:
                // ORing 1 into the saved flags before updateChangedFlags follows the Compose
                // convention for a restarted call; the stored status object is passed again
                // unchanged.
                MainMenuScreenKt.AppUpdateProgress((AppUpdateStatus) obj3, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(iUpdateChangedFlags | 1));
                return unit;
            default:
                MainMenuScreenKt.SyncProgress((SyncStatus) obj3, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(iUpdateChangedFlags | 1));
                return unit;
        }
    }
}
