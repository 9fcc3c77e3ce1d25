/*
 * Holds every argument of AppNavigation so the composable can be called again later as a
 * two-argument function. invoke takes the Composer from its first argument, ignores the second,
 * and forwards the stored controller, callbacks, content and change flags to
 * AppNavigationKt.AppNavigation. The instance keeps no other state, so each call renders with
 * exactly the values captured at construction.
 */
package app.navigation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavHostController;

import com.alnotec.mobile.ui.navigation.AppNavigationKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AppNavigationComposable implements Function2 {
    /**
     * These are the change flags from the first call; invoke sets their lowest bit and passes them
     * through updateChangedFlags before handing them on.
     */
    public final int changedBits;

    public final NavHostController navController;

    public final Function0 onBack;

    public final Function0 onHome;

    public final Function1 onDestinationSelected;

    public final Function2 content;

    public final Function0 onOpenDrawer;

    public final Function0 onSignOut;

    public AppNavigationComposable(NavHostController navController, Function0 onBack, Function0 onHome, Function1 onDestinationSelected, Function2 content, Function0 onOpenDrawer, Function0 onSignOut, int changedBits) {
        this.navController = navController;
        this.onBack = onBack;
        this.onHome = onHome;
        this.onDestinationSelected = onDestinationSelected;
        this.content = content;
        this.onOpenDrawer = onOpenDrawer;
        this.onSignOut = onSignOut;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // The Composer goes in after the seven captured values and before the flags, matching
        // AppNavigation's parameter order.
        AppNavigationKt.AppNavigation(
            this.navController,
            this.onBack,
            this.onHome,
            this.onDestinationSelected,
            this.content,
            this.onOpenDrawer,
            this.onSignOut,
            ((Composer) p0),
            RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));

        return Unit.INSTANCE;
    }
}
