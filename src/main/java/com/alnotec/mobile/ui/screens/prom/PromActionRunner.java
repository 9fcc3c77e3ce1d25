/*
 * Runs one of several view-model or voice-input operations, chosen by an integer code given at
 * construction, so a single class can back several callbacks. Codes 0 to 3 operate on a
 * PromViewModel: they start a send, replace state through PromUiState.copy, or cancel the running
 * send. Any other code starts voice listening.
 */
package com.alnotec.mobile.ui.screens.prom;

import androidx.lifecycle.ViewModelKt;

import com.alnotec.mobile.domain.model.SendPrecheck;
import com.alnotec.mobile.domain.model.SendProgress;
import com.alnotec.mobile.util.voice.VoiceInputState;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class PromActionRunner implements Function0<Unit> {

    /**
     * Codes 0 to 3 require a PromViewModel receiver and any other code requires a VoiceInputState;
     * a mismatched receiver fails with a ClassCastException on invoke.
     */
    public final int action;
    public final Object receiver;

    public PromActionRunner(Object receiver, int action) {
        this.action = action;
        this.receiver = receiver;
    }

    @Override
    public final Unit invoke() {
        int photosWithoutReading;
        Unit unit = Unit.INSTANCE;
        int action = this.action;
        Object obj = this.receiver;
        // The action code selects which operation this callback performs on its receiver.
        switch (action) {
            case 0:
                PromViewModel promViewModel = (PromViewModel) obj;
                MutableStateFlow mutableStateFlow = promViewModel.getStateFlow();
                SendPrecheck sendPrecheck = ((PromUiState) mutableStateFlow.getValue()).getSendPrecheck();
                long currentTimeMillis = System.currentTimeMillis();
                // Both counts come from the precheck when it is present and are 0 otherwise; for
                // example, a null precheck yields a progress entry with both counts at 0.
                int readingsWithoutPhoto = sendPrecheck != null ? sendPrecheck.getReadingsWithoutPhoto() : 0;
                if (sendPrecheck != null) {
                    photosWithoutReading = sendPrecheck.getPhotosWithoutReading();
                } else {
                    photosWithoutReading = 0;
                }
                // The progress entry is published before confirmSendReadings is called, so the
                // state already shows an active send at zero progress, started at
                // currentTimeMillis, when the job begins.
                mutableStateFlow.setValue(PromUiState.copy((PromUiState) mutableStateFlow.getValue(), null, null, null, null, 0, null, false, false, 0.0f, null, null, null, 0, 0, null, new SendProgress(true, "Отправка (Пром)", 0.0f, currentTimeMillis, 0, 0, 0, 0, readingsWithoutPhoto, photosWithoutReading, 0, false, CollectionsKt.emptyList(), 0L, false, "", 0, 0, 0.0f, 0L), false, 81919));
                // Keeping the returned job in sendJob is what lets code 2 cancel this send later.
                promViewModel.sendJob = promViewModel.confirmSendReadings();
                break;
            case 1:
                PromViewModel promViewModel2 = (PromViewModel) obj;
                MutableStateFlow mutableStateFlow2 = promViewModel2.getStateFlow();
                mutableStateFlow2.setValue(PromUiState.copy((PromUiState) mutableStateFlow2.getValue(), null, null, null, null, 0, null, false, false, 0.0f, null, null, null, 0, 0, null, null, false, 114687));
                break;
            case 2:
                PromViewModel promViewModel3 = (PromViewModel) obj;
                Job job = promViewModel3.sendJob;
                // If no send has been started, sendJob is null and this code does nothing.
                if (job != null) {
                    job.cancel(null);
                    break;
                }
                break;
            case 3:
                PromViewModel promViewModel4 = (PromViewModel) obj;
                MutableStateFlow mutableStateFlow3 = promViewModel4.getStateFlow();
                mutableStateFlow3.setValue(PromUiState.copy((PromUiState) mutableStateFlow3.getValue(), null, null, null, null, 0, null, false, false, 0.0f, null, null, null, 0, 0, null, null, false, 98303));
                break;
            default:
                ((VoiceInputState) obj).startListening.invoke();
                break;
        }
        return unit;
    }

}
