/*
 * Clears one saved filter from a back-stack entry's SavedStateHandle and returns Unit. Mode 0 sets
 * the "filterSql" key to null, and any other mode sets "promFilterSql" to null.
 */
package app.navigation;

import androidx.navigation.NavBackStackEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearFilterStateAction implements Function0<Unit> {
    public final int mode;
    public final NavBackStackEntry backStackEntry;

    public ClearFilterStateAction(NavBackStackEntry backStackEntry, int mode) {
        this.mode = mode;
        this.backStackEntry = backStackEntry;
    }

    @Override
    public final Unit invoke() {
        switch (this.mode) {
            case 0: {
                this.backStackEntry.getSavedStateHandle().set("filterSql", null);
                return Unit.INSTANCE;
            }
            // Any nonzero mode lands here, negatives included.
            default: {
                this.backStackEntry.getSavedStateHandle().set("promFilterSql", null);
                return Unit.INSTANCE;
            }
        }
    }
}
