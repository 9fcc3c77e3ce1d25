/*
 * Handles a yes-or-no answer from a dialog. It always hides the dialog, and on yes it launches a
 * photo-saving coroutine in the given scope. That coroutine receives the view model, the file, the
 * counter, and the progress, message and result states, so the background work is handed those
 * states after the dialog is gone.
 */
package com.alnotec.mobile.ui.screens.nasel;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class PinResetHandler
implements Function1<Boolean, Unit> {
    public final CoroutineScope scope;
    public final MutableState dialogVisible;
    public final NaselViewModel viewModel;
    public final File file;
    public final MutableIntState counter;
    public final MutableState progressState;
    public final MutableState messageState;
    public final MutableState resultState;

    public PinResetHandler(CoroutineScope coroutineScope, MutableState mutableState, NaselViewModel naselViewModel, File file, MutableIntState mutableIntState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
        this.scope = coroutineScope;
        this.dialogVisible = mutableState;
        this.viewModel = naselViewModel;
        this.file = file;
        this.counter = mutableIntState;
        this.progressState = mutableState2;
        this.messageState = mutableState3;
        this.resultState = mutableState4;
    }

    @Override
    public final Unit invoke(Boolean object) {
        CoroutineScope coroutineScope = this.scope;
        MutableState mutableState = this.dialogVisible;
        NaselViewModel naselViewModel = this.viewModel;
        File file = this.file;
        MutableIntState mutableIntState = this.counter;
        MutableState mutableState2 = this.progressState;
        MutableState mutableState3 = this.messageState;
        MutableState mutableState4 = this.resultState;
        // Unboxing happens before the dialog flag is touched, so a null answer throws and leaves
        // the dialog visible.
        boolean bl = (Boolean)object;
        mutableState.setValue(false);
        // The dialog is closed either way; the work only runs when confirmed
        if (bl) {
            // The launch returns at once and the handler does not wait for the save; the states
            // passed in are the only link to its progress and outcome.
            BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> NaselPhotoSavingKt.savePhoto(naselViewModel, file, mutableIntState, mutableState2, mutableState3, mutableState4, continuation));
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
