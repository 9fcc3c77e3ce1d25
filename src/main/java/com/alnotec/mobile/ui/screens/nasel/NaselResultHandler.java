/*
 * Handles a five-value result callback made of a recognized string, two more strings, an integer
 * and a final string, and routes it by mode. In mode 0 it clears the pending state and applies a
 * non-null recognized value to the Nasel view model. It then saves a photo in the background when
 * the last string is present, fills the message, snackbar type and success states, and starts a
 * coroutine that receives the success state. Any other mode passes the scope, states, Prom view
 * model and Prom target, with the first and last strings, to the Prom screen's scan handler.
 */
package com.alnotec.mobile.ui.screens.nasel;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModel;

import com.alnotec.mobile.domain.model.Pokaz;
import com.alnotec.mobile.domain.model.Prom;
import com.alnotec.mobile.ui.components.SnackbarType;
import com.alnotec.mobile.ui.screens.prom.PromScreenKt;
import com.alnotec.mobile.ui.screens.prom.PromViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class NaselResultHandler
implements Function5<String, String, String, Integer, String, Unit> {
    public final int mode;
    public final CoroutineScope scope;
    public final MutableState pendingState;
    public final ViewModel viewModel;
    public final Object target;
    public final MutableState messageState;
    public final MutableState snackbarType;
    public final MutableState successState;

    /**
     * The view model and target are stored untyped, so the caller must pair a NaselViewModel with
     * a Pokaz for mode 0 and a PromViewModel with a Prom for any other mode.
     */
    public NaselResultHandler(CoroutineScope coroutineScope, MutableState mutableState, ViewModel viewModel, Object object, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, int n) {
        this.mode = n;
        this.scope = coroutineScope;
        this.pendingState = mutableState;
        this.viewModel = viewModel;
        this.target = object;
        this.messageState = mutableState2;
        this.snackbarType = mutableState3;
        this.successState = mutableState4;
    }

    @Override
    public final Unit invoke(String object, String object2, String object3, Integer object4, String object5) {
        Unit unit = Unit.INSTANCE;
        int n = this.mode;
        Object object6 = this.target;
        ViewModel viewModel = this.viewModel;
        // Mode 0 handles the result for the Nasel screen, any other mode for the Prom screen
        switch (n) {
            default: {
                CoroutineScope coroutineScope = this.scope;
                MutableState mutableState = this.pendingState;
                PromViewModel promViewModel = (PromViewModel)viewModel;
                Prom prom = (Prom)object6;
                MutableState mutableState2 = this.messageState;
                MutableState mutableState3 = this.snackbarType;
                MutableState mutableState4 = this.successState;
                String string = (String)object;
                String string2 = (String)object2;
                String string3 = (String)object3;
                // The fourth argument is unboxed here, so a null integer throws
                // NullPointerException before the Prom handler runs.
                int n2 = (Integer)object4;
                String string4 = (String)object5;
                PromScreenKt.handleScanResult(coroutineScope, mutableState, promViewModel, prom, mutableState2, mutableState3, mutableState4, string, string4);
                return unit;
            }
            case 0: 
        }
        NaselViewModel naselViewModel = (NaselViewModel)viewModel;
        Pokaz pokaz = (Pokaz)object6;
        String string = (String)object;
        String string5 = (String)object2;
        String string6 = (String)object3;
        // Same unboxing as in the Prom path: a null fourth argument throws before any state
        // changes.
        int n3 = (Integer)object4;
        String string7 = (String)object5;
        // The pending state is cleared first, whether or not recognition produced a value.
        this.pendingState.setValue(null);
        if (string != null) {
            naselViewModel.applyRecognizedReading(string);
        }
        CoroutineScope coroutineScope = this.scope;
        // The photo save does not depend on recognition: a null recognized value with a non-null
        // last string still saves, and a recognized value without one saves nothing.
        if (string7 != null) {
            BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> NaselPokazPhotoKt.savePokazPhoto(naselViewModel, pokaz, string7, continuation));
        }
        // With a recognized value, the text is a fixed prefix followed by that value; with null,
        // it is a second fixed text, paired below with INFO instead of SUCCESS.
        String string8 = string != null ? "\u0420\u0430\u0441\u043f\u043e\u0437\u043d\u0430\u043d\u043e: " + string : "\u0421\u043a\u0430\u043d\u0435\u0440 \u0437\u0430\u043a\u0440\u044b\u0442";
        this.messageState.setValue(string8);
        SnackbarType snackbarType = string != null ? SnackbarType.SUCCESS : SnackbarType.INFO;
        this.snackbarType.setValue(snackbarType);
        Boolean bl = true;
        MutableState mutableState = this.successState;
        mutableState.setValue(bl);
        // Launched last, after the message, type and flag are all set; the coroutine receives only
        // the success state.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> NaselSnackbarHideKt.hideAfterDelay(mutableState, continuation));
        return unit;
    }
}
