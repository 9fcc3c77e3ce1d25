package com.alnotec.mobile.ui.screens.filter;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class PromFilterViewModel extends ViewModel {
    public final MutableStateFlow<PromFilterState> state;
    /**
     * stateView is typed StateFlow, which has no setter. Changes go through updateFilter and
     * clear.
     */
    public final StateFlow<PromFilterState> stateView;
    // True when a new reading exists or the last reading date falls in the month of the period.
    public final String currentCountClause = "(new_currcount >= 0 OR (max_lastdate IS NOT NULL AND DATE(strftime('%Y', max_lastdate/1000, 'unixepoch', 'localtime') || '-' || strftime('%m', max_lastdate/1000, 'unixepoch', 'localtime') || '-15') = DATE(period/1000, 'unixepoch', 'localtime')))";

    public PromFilterViewModel() {
        this.state = StateFlowKt.MutableStateFlow(new PromFilterState());
        this.stateView = FlowKt.asStateFlow(this.state);
    }

    /**
     * transform receives the current filter, and its result becomes the new one.
     */
    public final void updateFilter(Function1<? super PromFilterState, PromFilterState> transform) {
        this.state.setValue(transform.invoke(this.state.getValue()));
    }

    public final void clear() {
        // Resets every filter field to the PromFilterState defaults.
        this.state.setValue(new PromFilterState());
    }

    public static String escapeSql(String s) {
        // Doubling single quotes is enough for a quoted SQL string literal.
        return StringsKt.replace(StringsKt.trim((CharSequence) s).toString(), "'", "''", false);
    }
}
