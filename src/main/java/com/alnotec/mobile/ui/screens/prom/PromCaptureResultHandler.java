/*
 * Reacts to the camera's boolean capture result for the Prom screen. It always clears the
 * isCapturing flag. On success it also launches savePhoto in the given scope with the view model,
 * the target file, and the counter, Uri, preview and error states that saving reports into. A
 * false result only clears the flag.
 */
package com.alnotec.mobile.ui.screens.prom;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class PromCaptureResultHandler implements Function1<Boolean, Unit> {

    public final CoroutineScope scope;
    public final MutableState isCapturing;
    public final PromViewModel viewModel;
    /**
     * Unlike the state holders, this File is fixed at construction, so the save always targets the
     * file chosen when the handler was built.
     */
    public final File photoFile;
    public final MutableIntState attemptCounter;
    public final MutableState resultUri;
    public final MutableState previewState;
    public final MutableState errorMessage;

    public PromCaptureResultHandler(CoroutineScope scope, MutableState isCapturing,
            PromViewModel viewModel, File photoFile, MutableIntState attemptCounter,
            MutableState resultUri, MutableState previewState, MutableState errorMessage) {
        this.scope = scope;
        this.isCapturing = isCapturing;
        this.viewModel = viewModel;
        this.photoFile = photoFile;
        this.attemptCounter = attemptCounter;
        this.resultUri = resultUri;
        this.previewState = previewState;
        this.errorMessage = errorMessage;
    }

    @Override
    public final Unit invoke(Boolean obj) {
        PromViewModel promViewModel = this.viewModel;
        File file = this.photoFile;
        MutableIntState mutableIntState = this.attemptCounter;
        MutableState mutableState = this.resultUri;
        MutableState mutableState2 = this.previewState;
        MutableState mutableState3 = this.errorMessage;
        boolean booleanValue = ((Boolean) obj).booleanValue();
        // The flag is cleared before the result is checked, so a cancelled or failed capture also
        // ends the capturing state.
        this.isCapturing.setValue(Boolean.FALSE);
        if (booleanValue) {
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> PromScreenKt.savePhoto(promViewModel, file, mutableIntState, mutableState, mutableState2, mutableState3, continuation));
        }
        return Unit.INSTANCE;
    }

}
