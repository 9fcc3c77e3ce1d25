/*
 * Resets PIN protection from the UI: it disables the PIN through the activity's PinViewModel, then
 * closes the dialog and keypad states and shows the unlock state.
 */
package app.support;

import androidx.compose.runtime.MutableState;

import com.alnotec.mobile.MainActivity;
import com.alnotec.mobile.ui.screens.pin.PinViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PinResetAction implements Function0<Unit> {
    public final MainActivity activity;
    public final MutableState dialogOpen;
    public final MutableState keypadOpen;
    public final MutableState unlockVisible;

    public PinResetAction(MainActivity activity, MutableState dialogOpen, MutableState keypadOpen, MutableState unlockVisible) {
        this.activity = activity;
        this.dialogOpen = dialogOpen;
        this.keypadOpen = keypadOpen;
        this.unlockVisible = unlockVisible;
    }

    @Override
    public final Unit invoke() {
        ((PinViewModel) this.activity.viewModel.getValue()).disablePin();
        // These updates run only after disablePin returns; if it throws, all three states keep
        // their values.
        this.dialogOpen.setValue(Boolean.FALSE);
        this.keypadOpen.setValue(Boolean.FALSE);
        this.unlockVisible.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
