package app.navigation;

import androidx.navigation.NavController;
import androidx.navigation.NavHostController;

import com.alnotec.mobile.ui.navigation.Routes;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Modes 0–6 and 9 all call m(). Mode 7 opens "filter", 8 the nasel-reading help and 10
 * "prom_filter".
 */
public final class FilterNavigationAction implements Function0 {
    public final int mode;
    public final NavHostController navController;

    public FilterNavigationAction(NavHostController navController, int mode) {
        this.mode = mode;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        NavHostController navController = this.navController;
        switch (this.mode) {
            case 0: {
                navController.m();
                break;
            }
            case 1: {
                navController.m();
                break;
            }
            case 2: {
                navController.m();
                break;
            }
            case 3: {
                navController.m();
                break;
            }
            case 4: {
                navController.m();
                break;
            }
            case 5: {
                navController.m();
                break;
            }
            case 6: {
                navController.m();
                break;
            }
            case 7: {
                NavController.l(navController, "filter", null, 6);
                break;
            }
            case 8: {
                NavController.l(navController, Routes.helpRoute("02-nasel-reading"), null, 6);
                break;
            }
            case 9: {
                navController.m();
                break;
            }
            case 10: {
                NavController.l(navController, "prom_filter", null, 6);
                break;
            }
            // Unlike NavigationActionLambda, the default opens a route, the "04-prom" help, rather
            // than calling m(). So mode 11, negatives or any other stray mode still navigate.
            default: {
                NavController.l(navController, Routes.helpRoute("04-prom"), null, 6);
                break;
            }
        }

        return unit;
    }
}
