/*
 * Runs one navigation step on a NavHostController, chosen by the mode fixed at construction, so
 * one class serves many back, filter and help buttons. Each invoke makes exactly one
 * popBackStack() or navigate() call and returns Unit. Nothing is stored between calls.
 */
package app.navigation;

import androidx.navigation.NavHostController;

import com.alnotec.mobile.ui.navigation.Routes;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Modes 0–6 and 9 all call popBackStack(). Mode 7 opens "filter", 8 the nasel-reading help and 10
 * "prom_filter".
 */
public final class FilterNavigationAction implements Function0<Unit> {
    public final int mode;
    public final NavHostController navController;

    public FilterNavigationAction(NavHostController navController, int mode) {
        this.mode = mode;
        this.navController = navController;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        NavHostController navController = this.navController;
        // The boolean that popBackStack() returns is discarded, so pressing back on an empty stack
        // does nothing and reports nothing.
        switch (this.mode) {
            case 0: {
                navController.popBackStack();
                break;
            }
            case 1: {
                navController.popBackStack();
                break;
            }
            case 2: {
                navController.popBackStack();
                break;
            }
            case 3: {
                navController.popBackStack();
                break;
            }
            case 4: {
                navController.popBackStack();
                break;
            }
            case 5: {
                navController.popBackStack();
                break;
            }
            case 6: {
                navController.popBackStack();
                break;
            }
            case 7: {
                // This calls navigate(String) with no NavOptions, so repeated presses can push
                // several filter entries.
                navController.navigate("filter");
                break;
            }
            case 8: {
                // helpRoute builds the help screen's route from a topic key.
                // NavigationActionLambda mode 25 uses the same key.
                navController.navigate(Routes.INSTANCE.helpRoute("02-nasel-reading"));
                break;
            }
            case 9: {
                navController.popBackStack();
                break;
            }
            case 10: {
                navController.navigate("prom_filter");
                break;
            }
            // Unlike NavigationActionLambda, the default opens a route, the "04-prom" help, rather
            // than calling popBackStack(). So mode 11, negatives or any other stray mode still navigate.
            default: {
                navController.navigate(Routes.INSTANCE.helpRoute("04-prom"));
                break;
            }
        }

        return unit;
    }
}
