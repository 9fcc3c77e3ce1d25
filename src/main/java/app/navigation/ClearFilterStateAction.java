package app.navigation;

import androidx.navigation.NavBackStackEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Mode 0 clears "filterSql", the key that NavigationActionLambda mode 3 sets. Any other mode
 * clears "promFilterSql".
 */
public final class ClearFilterStateAction implements Function0 {
    public final int mode;
    public final NavBackStackEntry backStackEntry;

    public ClearFilterStateAction(NavBackStackEntry backStackEntry, int mode) {
        this.mode = mode;
        this.backStackEntry = backStackEntry;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                this.backStackEntry.b().c("filterSql", null);
                return Unit.INSTANCE;
            }
            default: {
                this.backStackEntry.b().c("promFilterSql", null);
                return Unit.INSTANCE;
            }
        }
    }
}
