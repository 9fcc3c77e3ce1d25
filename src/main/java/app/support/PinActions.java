/*
 * Bundles three callbacks chosen by mode. Modes 0 and 1 clear the target state to null and then
 * set a second MutableState to true or false. Every other mode sets the target to true, marks the
 * activity's PinViewModel as updating and clears one flag in its UI state.
 */
package app.support;

import androidx.compose.runtime.MutableState;

import com.alnotec.mobile.MainActivity;
import com.alnotec.mobile.ui.screens.pin.PinUiState;
import com.alnotec.mobile.ui.screens.pin.PinViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class PinActions implements Function0<Unit> {
    // selects which of the merged actions runs; 2 means payload is the activity
    public final int mode;
    public final Object payload;
    public final MutableState target;

    public PinActions(MutableState target, MutableState payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int mode = this.mode;
        MutableState target = this.target;
        Object payload = this.payload;
        switch (mode) {
            case 0:
                MutableState shownFlag = (MutableState) payload;
                target.setValue(null);
                shownFlag.setValue(Boolean.TRUE);
                return unit;
            case 1:
                MutableState hiddenFlag = (MutableState) payload;
                target.setValue(null);
                hiddenFlag.setValue(Boolean.FALSE);
                return unit;
            default:
                // This cast needs a MainActivity; an instance built by the first constructor with
                // a mode other than 0 or 1 holds a MutableState here and fails with
                // ClassCastException.
                MainActivity mainActivity = (MainActivity) payload;
                target.setValue(Boolean.TRUE);
                PinViewModel pinViewModel = (PinViewModel) mainActivity.viewModel.getValue();
                pinViewModel.pinUpdating = true;
                MutableStateFlow mutableStateFlow = pinViewModel.mutableState;
                PinUiState current = (PinUiState) mutableStateFlow.getValue();
                // Rebuilds the state with the same enabled flag, stored PIN and PIN mode but false
                // in the third field, and publishes it through the StateFlow so collectors see one
                // new value.
                mutableStateFlow.setValue(current.copy(current.getPinEnabled(), current.getStoredPin(), false, current.getPinMode()));
                return unit;
        }
    }

    public PinActions(MainActivity mainActivity, MutableState target) {
        this.mode = 2;
        this.payload = mainActivity;
        this.target = target;
    }
}
