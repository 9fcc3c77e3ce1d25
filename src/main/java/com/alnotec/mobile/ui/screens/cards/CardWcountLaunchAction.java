/*
 * Acts as a confirm callback that closes a dialog and then launches reloadPokaz on the given scope
 * for the Pokaz record at the given index, handing it the DAO, the current-index state and the
 * photo repository. Unlike the Prom version, it passes no zoom or pan state.
 */
package com.alnotec.mobile.ui.screens.cards;

import androidx.compose.runtime.MutableState;

import com.alnotec.mobile.data.local.dao.PokazDao;
import com.alnotec.mobile.domain.repository.PhotoRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class CardWcountLaunchAction implements Function0<Unit> {
    public final CoroutineScope scope;
    public final MutableState dialogVisible;
    public final PokazDao pokazDao;
    public final int index;
    public final MutableState currentIndex;
    public final PhotoRepository photoRepository;

    public CardWcountLaunchAction(CoroutineScope coroutineScope, MutableState dialogVisible, PokazDao pokazDao, int index, MutableState currentIndex, PhotoRepository photoRepository) {
        this.scope = coroutineScope;
        this.dialogVisible = dialogVisible;
        this.pokazDao = pokazDao;
        this.index = index;
        this.currentIndex = currentIndex;
        this.photoRepository = photoRepository;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        PokazDao pokazDao = this.pokazDao;
        int index = this.index;
        MutableState currentIndex = this.currentIndex;
        PhotoRepository photoRepository = this.photoRepository;
        // Set before launch, so the dialog is hidden even if the reload fails later.
        this.dialogVisible.setValue(Boolean.FALSE);
        // invoke returns as soon as the coroutine is queued and does not wait for the reload.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> PokazReloadKt.reloadPokaz(pokazDao, index, currentIndex, photoRepository, continuation));
        return Unit.INSTANCE;
    }
}
