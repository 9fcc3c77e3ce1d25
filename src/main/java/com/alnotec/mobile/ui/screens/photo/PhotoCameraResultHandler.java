/*
 * Reacts to the camera's boolean result. On success with a known target file, it publishes the
 * file's Uri into photoUri and launches saveTakenPhoto in the given scope, passing along the view
 * model, photo index, callback, result state and counter. photoFile is shared state that holds the
 * capture target. A false result or a null file leaves every state untouched and starts no work.
 */
package com.alnotec.mobile.ui.screens.photo;

import android.net.Uri;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class PhotoCameraResultHandler implements Function1<Boolean, Unit> {

    public final CoroutineScope scope;
    /**
     * Holds the File the camera wrote to; the save coroutine receives this holder, not the File,
     * so it reads whatever value the holder has when it runs.
     */
    public final MutableState photoFile;
    public final MutableState photoUri;
    public final PhotoViewModel viewModel;
    public final int photoIndex;
    public final Function1 onPhotoTaken;
    public final State resultState;
    public final MutableIntState counter;

    public PhotoCameraResultHandler(CoroutineScope scope, MutableState photoFile,
            MutableState photoUri, PhotoViewModel viewModel, int photoIndex, Function1 onPhotoTaken,
            State resultState, MutableIntState counter) {
        this.scope = scope;
        this.photoFile = photoFile;
        this.photoUri = photoUri;
        this.viewModel = viewModel;
        this.photoIndex = photoIndex;
        this.onPhotoTaken = onPhotoTaken;
        this.resultState = resultState;
        this.counter = counter;
    }

    @Override
    public final Unit invoke(Boolean obj) {
        PhotoViewModel viewModel = this.viewModel;
        int photoIndex = this.photoIndex;
        Function1 onPhotoTaken = this.onPhotoTaken;
        State resultState = this.resultState;
        MutableIntState counter = this.counter;
        boolean booleanValue = ((Boolean) obj).booleanValue();
        if (booleanValue) {
            MutableState photoFile = this.photoFile;
            if (((File) photoFile.getValue()) != null) {
                Uri uri = Uri.fromFile((File) photoFile.getValue());
                // photoUri is updated synchronously here, before saveTakenPhoto runs in the
                // coroutine.
                this.photoUri.setValue(uri);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> PhotoScreenKt.saveTakenPhoto(
                        viewModel, photoIndex, onPhotoTaken, resultState, counter, photoFile, continuation));
            }
        }
        return Unit.INSTANCE;
    }

}
