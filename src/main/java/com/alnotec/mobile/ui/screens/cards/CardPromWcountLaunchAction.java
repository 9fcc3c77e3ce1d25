/*
 * Acts as a confirm callback for a dialog. It closes the dialog, then starts a coroutine on the
 * given scope that reloads the Prom record at the given index through reloadProm, handing it the
 * DAO, the current-index state, the photo repository and the image's zoom and pan state. The
 * dialog is closed synchronously before the coroutine starts, so it disappears even if the reload
 * fails later.
 */
package com.alnotec.mobile.ui.screens.cards;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import com.alnotec.mobile.data.local.dao.PromDao;
import com.alnotec.mobile.domain.repository.PhotoRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class CardPromWcountLaunchAction implements Function0<Unit> {
    public final CoroutineScope scope;
    public final MutableState dialogVisible;
    public final PromDao promDao;
    public final int index;
    public final MutableState currentIndex;
    public final PhotoRepository photoRepository;
    public final MutableFloatState scale;
    public final MutableFloatState offsetX;
    public final MutableFloatState offsetY;

    public CardPromWcountLaunchAction(CoroutineScope coroutineScope, MutableState dialogVisible, PromDao promDao, int index, MutableState currentIndex, PhotoRepository photoRepository, MutableFloatState scale, MutableFloatState offsetX, MutableFloatState offsetY) {
        this.scope = coroutineScope;
        this.dialogVisible = dialogVisible;
        this.promDao = promDao;
        this.index = index;
        this.currentIndex = currentIndex;
        this.photoRepository = photoRepository;
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // Fields are copied to locals so that the lambda passed to launch captures these values.
        PromDao promDao = this.promDao;
        int index = this.index;
        MutableState currentIndex = this.currentIndex;
        PhotoRepository photoRepository = this.photoRepository;
        MutableFloatState scale = this.scale;
        MutableFloatState offsetX = this.offsetX;
        MutableFloatState offsetY = this.offsetY;
        this.dialogVisible.setValue(Boolean.FALSE);
        // The returned Job is discarded, so no handle to the running reload is kept here.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> CardPromWcountScreenKt.reloadProm(promDao, index, currentIndex, photoRepository, scale, offsetX, offsetY, continuation));
        return Unit.INSTANCE;
    }
}
