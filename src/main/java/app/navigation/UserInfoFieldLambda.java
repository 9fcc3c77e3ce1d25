/*
 * Either clears the user held in a MutableState (mode 0) or reads one text field from it,
 * returning an empty string instead of null. Mode 1 reads getFsbdvcode(), and every other nonzero
 * mode reads getChiefname().
 */
package app.navigation;

import androidx.compose.runtime.MutableState;

import com.alnotec.mobile.domain.model.UserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UserInfoFieldLambda implements Function0 {
    public final int mode;
    public final MutableState userState;

    public UserInfoFieldLambda(MutableState userState, int mode) {
        this.mode = mode;
        this.userState = userState;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                this.userState.setValue(null);
                return Unit.INSTANCE;
            }
            default: {
                // text starts as "" and is replaced only by a non-null field, so a missing user
                // and a missing field both give "". For example, mode 2 with no user returns "".
                String text = "";
                UserInfo userInfo = (UserInfo) this.userState.getValue();
                String field;
                if (userInfo != null) {
                    if (this.mode != 1) {
                        field = userInfo.getChiefname();
                    } else {
                        field = userInfo.getFsbdvcode();
                    }
                } else {
                    field = null;
                }

                if (field != null) {
                    text = field;
                }

                return text;
            }
        }
    }
}
