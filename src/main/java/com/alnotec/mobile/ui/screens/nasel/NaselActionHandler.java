/*
 * Runs one of several screen actions when invoked with no arguments, choosing by the mode fixed at
 * construction. The target and argument fields are cast to a different type in each mode, so a
 * mode only works with the objects its caller supplied. Mode 2 hands a quick filter field to a
 * callback and clears a flag. Mode 1 runs reading validation and routes its message into one of
 * two states. Mode 0 starts an upload refresh coroutine, and every other mode clears a state and
 * opens the app settings from a context.
 */
package com.alnotec.mobile.ui.screens.nasel;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.alnotec.mobile.domain.usecase.FailedUploadsUseCase;
import com.alnotec.mobile.domain.usecase.ReadingValidation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class NaselActionHandler
implements Function0<Unit> {
    public final int mode;
    public final Object target;
    public final Object argument;
    public final MutableState state;

    /**
     * General constructor: the state comes second, but the target is third and the argument
     * fourth, so callers must keep that order.
     */
    public NaselActionHandler(int n, MutableState mutableState, Object object, Object object2) {
        this.mode = n;
        this.target = object;
        this.argument = object2;
        this.state = mutableState;
    }

    /**
     * Fixes mode 1, where the second state becomes the argument that receives Invalid messages
     * while the first state receives Warnings.
     */
    public NaselActionHandler(NaselViewModel naselViewModel, MutableState mutableState, MutableState mutableState2) {
        this.mode = 1;
        this.target = naselViewModel;
        this.state = mutableState;
        this.argument = mutableState2;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int n = this.mode;
        MutableState mutableState = this.state;
        Object object = this.argument;
        Object object2 = this.target;
        switch (n) {
            case 2: {
                ((Function1)object2).invoke((QuickFilterField)object);
                mutableState.setValue(false);
                return unit;
            }
            case 1: {
                NaselViewModel naselViewModel = (NaselViewModel)object2;
                MutableState mutableState2 = (MutableState)object;
                ReadingValidation readingValidation2 = naselViewModel.validateReading();
                // Warnings go to the first state, errors to the second
                if (readingValidation2 instanceof ReadingValidation.Warning) {
                    String string = ((ReadingValidation.Warning)readingValidation2).getMessage();
                    mutableState.setValue(string);
                    return unit;
                }
                // Reached only when the result is not a Warning; a result that is neither Warning
                // nor Invalid leaves both states unchanged.
                if (readingValidation2 instanceof ReadingValidation.Invalid) {
                    String string = ((ReadingValidation.Invalid)readingValidation2).getMessage();
                    mutableState2.setValue(string);
                }
                return unit;
            }
            case 0: {
                CoroutineScope coroutineScope = (CoroutineScope)object2;
                FailedUploadsUseCase failedUploadsUseCase = (FailedUploadsUseCase)object;
                // The refresh runs in the given scope and invoke returns at once; the refresh
                // coroutine gets the state so it can write into it.
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> RefreshUploadsKt.refreshUploads(failedUploadsUseCase, mutableState, continuation));
                return unit;
            }
            default: 
        }
        // Mode 3 and any other number not matched above land here, so in those modes the target
        // must be a Context.
        Context context = (Context)object2;
        mutableState.setValue(null);
        NaselScreenKt.openAppSettings(context);
        return unit;
    }
}
