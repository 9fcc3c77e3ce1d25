/*
 * Performs one of the Nasel screen's list and send actions on a shared view model, chosen by a
 * mode fixed at construction. Several modes rewrite the state flow with a copy of its current
 * value, so each write builds on the latest state. Mode 1 starts a send and stores its job on the
 * view model, and mode 3 cancels that stored job, so a cancel does nothing until a send has
 * started. Modes 0 and 5 reload readings, mode 5 after installing a fixed SQL filter. Mode 6 calls
 * applySelection with true, and any unmatched mode calls it with false.
 */
package com.alnotec.mobile.ui.screens.nasel;

import androidx.lifecycle.ViewModelKt;

import com.alnotec.mobile.domain.model.SendPrecheck;
import com.alnotec.mobile.domain.model.SendProgress;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class NaselSendActions
implements Function0<Unit> {
    public final int mode;
    public final NaselViewModel viewModel;

    public NaselSendActions(NaselViewModel naselViewModel, int n) {
        this.mode = n;
        this.viewModel = naselViewModel;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int n = this.mode;
        NaselViewModel naselViewModel = this.viewModel;
        // The default label is written first, but Java still matches cases by value, so mode 6
        // reaches applySelection(true) below and only unmatched modes take this branch.
        switch (n) {
            default: {
                naselViewModel.applySelection(false);
                return unit;
            }
            case 0: {
                // Reloads from 0 with the flag false, unlike mode 5, which passes true after
                // replacing the filter.
                naselViewModel.loadReadings(0, false);
                return unit;
            }
            case 1: {
                MutableStateFlow mutableStateFlow = naselViewModel.getState();
                SendPrecheck sendPrecheck = ((NaselState)mutableStateFlow.getValue()).getSendPrecheck();
                // Without a precheck result nothing is sent, no progress is shown and no job is
                // stored.
                if (sendPrecheck != null) {
                    String string2 = ((NaselState)mutableStateFlow.getValue()).getFilterSql();
                    // Sending by filter when a filter is set, otherwise by inspector
                    boolean bl = true ^ StringsKt.isBlank(string2);
                    String string3 = bl ? "\u041e\u0442\u043f\u0440\u0430\u0432\u043a\u0430 (\u041d\u0430\u0441\u0435\u043b\u0435\u043d\u0438\u0435) \u00b7 \u043f\u043e \u0444\u0438\u043b\u044c\u0442\u0440\u0443" : "\u041e\u0442\u043f\u0440\u0430\u0432\u043a\u0430 (\u041d\u0430\u0441\u0435\u043b\u0435\u043d\u0438\u0435) \u00b7 \u043f\u043e \u0438\u043d\u0441\u043f\u0435\u043a\u0442\u043e\u0440\u0443";
                    // Progress starts active at 0 with the current time, the three precheck
                    // counts, the by-filter flag and an empty list.
                    mutableStateFlow.setValue(NaselState.copy((NaselState)mutableStateFlow.getValue(), null, null, false, null, null, null, null, null, null, 0, 0, 0, 0, false, 0.0f, null, null, null, null, null, null, null, 0, 0, null, new SendProgress(true, string3, 0.0f, System.currentTimeMillis(), 0, 0, 0, 0, sendPrecheck.getReadingsWithoutPhoto(), sendPrecheck.getPhotosWithoutReading(), sendPrecheck.getReady(), bl, CollectionsKt.emptyList(), 0L, false, "", 0, 0, 0.0f, 0L), false, false, null, 486539263));
                    // Keeping the returned job lets mode 3 cancel this send; the filter text is
                    // passed as read, even when blank.
                    naselViewModel.sendJob = naselViewModel.confirmSendReadings(string2);
                }
                return unit;
            }
            case 2: {
                MutableStateFlow mutableStateFlow = naselViewModel.getState();
                mutableStateFlow.setValue(NaselState.copy((NaselState)mutableStateFlow.getValue(), null, null, false, null, null, null, null, null, null, 0, 0, 0, 0, false, 0.0f, null, null, null, null, null, null, null, 0, 0, null, null, false, false, null, 520093695));
                return unit;
            }
            case 3: {
                // Reads the job stored by mode 1; if no send was started, nothing is cancelled.
                Job job = naselViewModel.sendJob;
                if (job != null) {
                    job.cancel(null);
                }
                return unit;
            }
            case 4: {
                MutableStateFlow mutableStateFlow = naselViewModel.getState();
                // Like mode 2, this writes a copy of the current state with default arguments; the
                // two modes differ only in the trailing number.
                mutableStateFlow.setValue(NaselState.copy((NaselState)mutableStateFlow.getValue(), null, null, false, null, null, null, null, null, null, 0, 0, 0, 0, false, 0.0f, null, null, null, null, null, null, null, 0, 0, null, null, false, false, null, 503316479));
                return unit;
            }
            case 5: {
                // The query builds a date from the year and month of max_lastdate with day 15 and
                // compares it with the local date of period, both stored in milliseconds and
                // divided by 1000 for unixepoch. A last date anywhere in a month therefore maps to
                // that month's 15th. A row passes when there is no last date, when the months
                // differ, or when they match but new_currcount differs from max_currcount.
                MutableStateFlow mutableStateFlow = naselViewModel.getState();
                // Filter for unsent readings with a photo that are new or changed for the period
                mutableStateFlow.setValue(NaselState.copy((NaselState)mutableStateFlow.getValue(), null, null, false, null, null, null, "p.upload = 0 AND p.new_currcount >= 0\nAND p.local_file_photo IS NOT NULL AND p.local_file_photo != ''\nAND (\n  (\n    p.max_lastdate IS NULL OR\n    DATE(strftime('%Y', p.max_lastdate/1000, 'unixepoch', 'localtime') || '-' ||\n         strftime('%m', p.max_lastdate/1000, 'unixepoch', 'localtime') || '-15')\n      != DATE(p.period/1000, 'unixepoch', 'localtime')\n  )\n  OR\n  (\n    p.max_lastdate IS NOT NULL\n    AND DATE(strftime('%Y', p.max_lastdate/1000, 'unixepoch', 'localtime') || '-' ||\n             strftime('%m', p.max_lastdate/1000, 'unixepoch', 'localtime') || '-15')\n        = DATE(p.period/1000, 'unixepoch', 'localtime')\n    AND p.new_currcount != p.max_currcount\n  )\n)", null, "", 0, 0, 0, 0, false, 0.0f, null, null, null, null, null, null, null, 0, 0, null, null, false, false, null, 469761727));
                // Reloads with the flag true so the list reflects the filter just written into the
                // state.
                naselViewModel.loadReadings(0, true);
                return unit;
            }
            case 6: 
        }
        naselViewModel.applySelection(true);
        return unit;
    }
}
