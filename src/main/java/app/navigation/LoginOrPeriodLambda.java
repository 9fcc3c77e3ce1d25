/*
 * Two unrelated actions share this class, picked by mode, and primary and secondary are cast to
 * different types in each. Mode 0 runs primary as a callback and then navigates to "login" with
 * options built by NavConfigurator(2). Any other mode returns the Date held in primary's state,
 * or, if that is null, the period of the UserInfo held in secondary.
 */
package app.navigation;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;
import androidx.navigation.NavHostController;
import androidx.navigation.NavOptionsBuilderKt;

import com.alnotec.mobile.domain.model.UserInfo;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoginOrPeriodLambda implements Function0 {
    public final int mode;
    public final Object primary;
    public final Object secondary;

    /**
     * The casts in invoke throw ClassCastException if the objects do not match the mode. Mode 0
     * needs a Function0 and a NavHostController; any other mode needs two MutableState holders.
     */
    public LoginOrPeriodLambda(int mode, Object primary, Object secondary) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke() {
        Date period;
        switch (this.mode) {
            case 0: {
                ((Function0) this.primary).invoke();
                NavHostController navController = (NavHostController) this.secondary;
                NavConfigurator navConfigurator = new NavConfigurator(2);
                navController.navigate("login", NavOptionsBuilderKt.navOptions((kotlin.jvm.functions.Function1) navConfigurator));
                return Unit.INSTANCE;
            }
            default: {
                // Selected period, falling back to the user's own period
                Date selected = (Date) ((MutableState) this.primary).getValue();
                if (selected == null) {
                    UserInfo userInfo = (UserInfo) ((MutableState) this.secondary).getValue();
                    if (userInfo != null) {
                        period = userInfo.getPeriod();
                    } else {
                        period = null;
                    }
                } else {
                    period = selected;
                }

                // This is null when no date is selected and no user is loaded.
                return period;
            }
        }
    }
}
