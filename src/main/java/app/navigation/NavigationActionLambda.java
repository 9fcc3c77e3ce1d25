package app.navigation;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.NavHostController;

import com.alnotec.mobile.ui.navigation.Routes;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Each mode either calls navController.m() or passes one fixed route to NavController.l. Modes are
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
        switch (this.mode) {
            case 0: {
                navController.m();
                break;
            }
            case 1: {
                // Help routes are built by Routes.helpRoute from a topic key. Plain routes such as
                // "nasel" or "about" are passed as literal strings.
                NavController.l(navController, Routes.helpRoute("05-neplat"), null, 6);
                break;
            }
            case 2: {
                navController.m();
                break;
            }
            case 3: {
                // The route goes to NavController.l first and the entry is read from f()
                // afterwards, so the filter lands on whatever entry f() returns after that call.
                // If the entry or its handle is null, the filter is dropped without notice.
                NavController.l(navController, "nasel", null, 6);
                // Hand a preset SQL filter to the entry's saved state
                NavBackStackEntry entry = navController.f();
                if (entry != null) {
                    SavedStateHandle handle = entry.b();
                    if (handle != null) {
                        // The filter keeps rows with upload 0, new_currcount >= 0 and a non-empty
                        // local photo, where max_lastdate is null or its month's 15th differs from
                        // period's local date. A row whose 15th matches still qualifies if
                        // new_currcount differs from max_currcount. Dates are epoch milliseconds,
                        // hence /1000 before 'unixepoch'; any max_lastdate in a month maps to the
                        // 15th of that month. ClearFilterStateAction mode 0 clears this same
                        // "filterSql" key.
                        handle.c("filterSql", "p.upload = 0 AND p.new_currcount >= 0\nAND p.local_file_photo IS NOT NULL AND p.local_file_photo != \'\'\nAND (\n  (\n    p.max_lastdate IS NULL OR\n    DATE(strftime(\'%Y\', p.max_lastdate/1000, \'unixepoch\', \'localtime\') || \'-\' ||\n         strftime(\'%m\', p.max_lastdate/1000, \'unixepoch\', \'localtime\') || \'-15\')\n      != DATE(p.period/1000, \'unixepoch\', \'localtime\')\n  )\n  OR\n  (\n    p.max_lastdate IS NOT NULL\n    AND DATE(strftime(\'%Y\', p.max_lastdate/1000, \'unixepoch\', \'localtime\') || \'-\' ||\n             strftime(\'%m\', p.max_lastdate/1000, \'unixepoch\', \'localtime\') || \'-15\')\n        = DATE(p.period/1000, \'unixepoch\', \'localtime\')\n    AND p.new_currcount != p.max_currcount\n  )\n)");
                    }
                }

                break;
            }
            case 4: {
                NavController.l(navController, Routes.helpRoute("07-dashboard"), null, 6);
                break;
            }
            case 5: {
                navController.m();
                break;
            }
            case 6: {
                NavController.l(navController, Routes.helpRoute("06-svod"), null, 6);
                break;
            }
            case 7: {
                navController.m();
                break;
            }
            case 8: {
                NavController.l(navController, "help", null, 6);
                break;
            }
            case 9: {
                NavController.l(navController, "onboarding", null, 6);
                break;
            }
            case 10: {
                NavController.l(navController, "voice_words", null, 6);
                break;
            }
            case 11: {
                NavController.l(navController, "about", null, 6);
                break;
            }
            case 12: {
                navController.m();
                break;
            }
            case 13: {
                navController.m();
                break;
            }
            case 14: {
                navController.m();
                break;
            }
            case 15: {
                navController.m();
                break;
            }
            case 16: {
                navController.m();
                break;
            }
            case 17: {
                NavController.l(navController, Routes.helpRoute("09-maintenance"), null, 6);
                break;
            }
            case 18: {
                navController.m();
                break;
            }
            case 19: {
                NavController.l(navController, "add_contact", null, 6);
                break;
            }
            case 20: {
                navController.m();
                break;
            }
            case 21: {
                navController.m();
                break;
            }
            case 22: {
                navController.m();
                break;
            }
            case 23: {
                navController.m();
                break;
            }
            case 24: {
                navController.m();
                break;
            }
            case 25: {
                NavController.l(navController, Routes.helpRoute("02-nasel-reading"), null, 6);
                break;
            }
            case 26: {
                navController.m();
                break;
            }
            case 27: {
                NavController.l(navController, "register", null, 6);
                break;
            }
            case 28: {
                NavController.l(navController, Routes.helpRoute("01-login"), null, 6);
                break;
            }
            default: {
                navController.m();
                break;
            }
        }

        return unit;
    }
}
