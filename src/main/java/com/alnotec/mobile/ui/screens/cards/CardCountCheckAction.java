/*
 * Acts as a click callback that starts loading a photo for one card item in a coroutine, for
 * either a Prom or a Pokaz record depending on the variant. A shared saving flag acts as a guard:
 * the tap is ignored while the flag is true. Otherwise the flag is set and the error state is
 * cleared before the coroutine is launched. The item, DAO, index and the image's zoom and pan
 * state go to the coroutine together with error and saving, so the launched work shares the
 * screen's Compose state.
 */
package com.alnotec.mobile.ui.screens.cards;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import com.alnotec.mobile.data.local.dao.PokazDao;
import com.alnotec.mobile.data.local.dao.PromDao;
import com.alnotec.mobile.domain.model.Pokaz;
import com.alnotec.mobile.domain.model.Prom;
import com.alnotec.mobile.domain.repository.PhotoRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class CardCountCheckAction implements Function0<Unit> {
    /**
     * 0 selects the Prom path and any other value selects the Pokaz path; item and dao must then
     * hold the matching types, or the casts in invoke throw a ClassCastException.
     */
    public final int variant;
    public final CoroutineScope scope;
    public final MutableState saving;
    public final MutableState error;
    public final PhotoRepository photoRepository;
    /**
     * Untyped so one class serves both record kinds; it is cast in invoke.
     */
    public final Object item;
    public final int index;
    public final Object dao;
    public final MutableState currentIndex;
    /**
     * Zoom and pan state of the shown image, passed through to the loader unchanged.
     */
    public final MutableFloatState scale;
    public final MutableFloatState offsetX;
    public final MutableFloatState offsetY;

    public CardCountCheckAction(CoroutineScope coroutineScope, MutableState saving, MutableState error, PhotoRepository photoRepository, Object item, int index, Object dao, MutableState currentIndex, MutableFloatState scale, MutableFloatState offsetX, MutableFloatState offsetY, int variant) {
        this.variant = variant;
        this.scope = coroutineScope;
        this.saving = saving;
        this.error = error;
        this.photoRepository = photoRepository;
        this.item = item;
        this.index = index;
        this.dao = dao;
        this.currentIndex = currentIndex;
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = this.scope;
        int variant = this.variant;
        MutableState error = this.error;
        MutableState saving = this.saving;
        Object dao = this.dao;
        Object item = this.item;
        switch (variant) {
            case 0:
                PhotoRepository promPhotoRepository = this.photoRepository;
                Prom prom = (Prom) item;
                int promIndex = this.index;
                PromDao promDao = (PromDao) dao;
                MutableState promCurrentIndex = this.currentIndex;
                MutableFloatState promScale = this.scale;
                MutableFloatState promOffsetX = this.offsetX;
                MutableFloatState promOffsetY = this.offsetY;
                // Ignore repeated taps while a save is already running.
                if (!((Boolean) saving.getValue()).booleanValue()) {
                    saving.setValue(Boolean.TRUE);
                    // Clears any message from an earlier attempt before the new one starts.
                    error.setValue(null);
                    // launch returns at once and leaves the work queued on the scope, so invoke
                    // finishes while loading is still running.
                    BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> LoadPhotoForPromKt.loadPhotoForProm(promPhotoRepository, prom, promIndex, promDao, promCurrentIndex, promScale, promOffsetX, promOffsetY, error, saving, continuation));
                }
                return unit;
            default:
                PhotoRepository pokazPhotoRepository = this.photoRepository;
                Pokaz pokaz = (Pokaz) item;
                int pokazIndex = this.index;
                PokazDao pokazDao = (PokazDao) dao;
                MutableState pokazCurrentIndex = this.currentIndex;
                MutableFloatState pokazScale = this.scale;
                MutableFloatState pokazOffsetX = this.offsetX;
                MutableFloatState pokazOffsetY = this.offsetY;
                // Same guard as the Prom path, reading the same saving state.
                if (!((Boolean) saving.getValue()).booleanValue()) {
                    saving.setValue(Boolean.TRUE);
                    error.setValue(null);
                    // The loader object is built here on the calling thread; only its load call
                    // runs inside the coroutine.
                    PhotoLoader pokazBlock = new PhotoLoader(pokazPhotoRepository, pokaz, pokazIndex, pokazDao, pokazCurrentIndex, pokazScale, pokazOffsetX, pokazOffsetY, error, saving);
                    BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> pokazBlock.load(continuation));
                }
                return unit;
        }
    }
}
