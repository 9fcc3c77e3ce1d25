/*
 * Maps an integer mode, fixed at construction, to one navigation step on a NavHostController, so a
 * single class backs back buttons, help links and menu entries. invoke switches on the mode, makes
 * one popBackStack() or navigate() call and returns Unit. Mode 3 also writes a preset SQL filter
 * into the saved state of the entry that is current after navigating. Nothing is kept between
 * calls.
 */
package app.navigation;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.NavHostController;

import com.alnotec.mobile.ui.navigation.Routes;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Each mode either calls navController.popBackStack() or navigates to one fixed route. Modes are
 * positional, so reordering the cases changes which screen a caller reaches. Any mode outside 0–28
 * falls to the default, which calls m().
 */
public final class NavigationActionLambda implements Function0 {
    public final int mode;
    public final NavHostController navController;

    public NavigationActionLambda(NavHostController navController, int mode) {
        this.mode = mode;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        NavHostController navController = this.navController;
        // Back modes are 0, 2, 5, 7, 12–16, 18, 20–24 and 26. Help topics are 1, 4, 6, 17, 25 and
        // 28. Plain routes are 3, 8–11, 19 and 27.
        switch (this.mode) {
            case 0: {
                navController.popBackStack();
                break;
            }
            case 1: {
                // helpRoute turns a topic key into the help screen's route, whereas mode 8 opens
                // the help screen itself by its plain "help" route.
                navController.navigate(Routes.INSTANCE.helpRoute("05-neplat"));
                break;
            }
            case 2: {
                navController.popBackStack();
                break;
            }
            case 3: {
                // The route is navigated to first and the current entry is read
                // afterwards, so the filter lands on whatever entry is current after that call.
                // If the entry or its handle is null, the filter is dropped without notice.
                navController.navigate("nasel");
                // Hand a preset SQL filter to the entry's saved state
                NavBackStackEntry entry = navController.getCurrentBackStackEntry();
                // Only the entry and its handle are checked for null. The value goes under
                // "filterSql", the same key that ClearFilterStateAction mode 0 sets back to null.
                if (entry != null) {
                    SavedStateHandle handle = entry.getSavedStateHandle();
                    if (handle != null) {
                        // The filter keeps rows of p that have upload = 0, a non-negative
                        // new_currcount and a non-empty local_file_photo. Each row must also have
                        // one of the following: no max_lastdate; a max_lastdate whose month's
                        // 15th, in local time, differs from the period's date; or a matching
                        // month's 15th together with new_currcount != max_currcount. Dates are
                        // stored in milliseconds, hence the /1000 before 'unixepoch'.
                        handle.set("filterSql", "p.upload = 0 AND p.new_currcount >= 0\nAND p.local_file_photo IS NOT NULL AND p.local_file_photo != \'\'\nAND (\n  (\n    p.max_lastdate IS NULL OR\n    DATE(strftime(\'%Y\', p.max_lastdate/1000, \'unixepoch\', \'localtime\') || \'-\' ||\n         strftime(\'%m\', p.max_lastdate/1000, \'unixepoch\', \'localtime\') || \'-15\')\n      != DATE(p.period/1000, \'unixepoch\', \'localtime\')\n  )\n  OR\n  (\n    p.max_lastdate IS NOT NULL\n    AND DATE(strftime(\'%Y\', p.max_lastdate/1000, \'unixepoch\', \'localtime\') || \'-\' ||\n             strftime(\'%m\', p.max_lastdate/1000, \'unixepoch\', \'localtime\') || \'-15\')\n        = DATE(p.period/1000, \'unixepoch\', \'localtime\')\n    AND p.new_currcount != p.max_currcount\n  )\n)");
                    }
                }

                break;
            }
            case 4: {
                navController.navigate(Routes.INSTANCE.helpRoute("07-dashboard"));
                break;
            }
            case 5: {
                navController.popBackStack();
                break;
            }
            case 6: {
                navController.navigate(Routes.INSTANCE.helpRoute("06-svod"));
                break;
            }
            case 7: {
                navController.popBackStack();
                break;
            }
            case 8: {
                // Plain routes use navigate(String) without NavOptions, so each press pushes a new
                // entry even if that screen is already on top.
                navController.navigate("help");
                break;
            }
            case 9: {
                navController.navigate("onboarding");
                break;
            }
            case 10: {
                navController.navigate("voice_words");
                break;
            }
            case 11: {
                navController.navigate("about");
                break;
            }
            case 12: {
                navController.popBackStack();
                break;
            }
            case 13: {
                navController.popBackStack();
                break;
            }
            case 14: {
                navController.popBackStack();
                break;
            }
            case 15: {
                navController.popBackStack();
                break;
            }
            case 16: {
                navController.popBackStack();
                break;
            }
            case 17: {
                navController.navigate(Routes.INSTANCE.helpRoute("09-maintenance"));
                break;
            }
            case 18: {
                navController.popBackStack();
                break;
            }
            case 19: {
                navController.navigate("add_contact");
                break;
            }
            case 20: {
                navController.popBackStack();
                break;
            }
            case 21: {
                navController.popBackStack();
                break;
            }
            case 22: {
                navController.popBackStack();
                break;
            }
            case 23: {
                navController.popBackStack();
                break;
            }
            case 24: {
                navController.popBackStack();
                break;
            }
            case 25: {
                navController.navigate(Routes.INSTANCE.helpRoute("02-nasel-reading"));
                break;
            }
            case 26: {
                navController.popBackStack();
                break;
            }
            case 27: {
                navController.navigate("register");
                break;
            }
            case 28: {
                navController.navigate(Routes.INSTANCE.helpRoute("01-login"));
                break;
            }
            // Any mode outside 0–28, negatives included, pops the back stack like the back modes.
            default: {
                navController.popBackStack();
                break;
            }
        }

        return unit;
    }
}
