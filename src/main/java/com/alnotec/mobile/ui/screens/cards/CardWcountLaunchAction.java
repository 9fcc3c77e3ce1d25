package com.alnotec.mobile.ui.screens.cards;

import androidx.compose.runtime.MutableState;

import com.alnotec.mobile.data.local.dao.PokazDao;
import com.alnotec.mobile.domain.repository.PhotoRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * This is the Pokaz counterpart of the Prom launch action, but its block gets no scale or offset
 * states.
 */
public final class CardWcountLaunchAction implements Function0 {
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
    public final Object invoke() {
        PokazDao pokazDao = this.pokazDao;
        int index = this.index;
        MutableState currentIndex = this.currentIndex;
        PhotoRepository photoRepository = this.photoRepository;
        // The dialog is hidden before the block is built, so it closes even if building or handing
        // off the block throws.
        this.dialogVisible.setValue(Boolean.FALSE);
        CardWcountScreenKt$CardWcountScreen$4$1$1 block = new CardWcountScreenKt$CardWcountScreen$4$1$1(pokazDao, index, currentIndex, photoRepository, null);
        BuildersKt.c(this.scope, null, null, block, 3);
        return Unit.a;
    }
}
