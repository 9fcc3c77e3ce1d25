/*
 * Packs three captured objects and a variant number into one no-argument callback; invoke casts
 * the objects according to the variant and runs the matching action. Variant 0 recomputes the
 * network signal and then launches one server latency measurement in the given scope. Variant 1
 * completes onboarding. Any other variant passes two state strings to a two-argument callback. The
 * second constructor fixes the variant at 1 and takes the onboarding arguments already typed.
 */
package com.alnotec.mobile.ui.components;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.alnotec.mobile.domain.repository.SettingsRepository;
import com.alnotec.mobile.ui.screens.onboarding.OnboardingScreenKt;
import com.alnotec.mobile.ui.screens.pin.PinResetScreenKt;
import com.alnotec.mobile.util.NetworkSignalMonitor;
import com.alnotec.mobile.util.ServerLatencyMonitor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class UiActionLambda implements Function0 {
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The objects must have the types that the chosen variant casts them to. A mismatch is found
     * only when invoke runs, and it throws a ClassCastException.
     */
    public UiActionLambda(Object first, Object second, Object third, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int variant = this.variant;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (variant) {
            case 0:
                NetworkSignalMonitor networkSignalMonitor = (NetworkSignalMonitor) first;
                CoroutineScope coroutineScope = (CoroutineScope) second;
                ServerLatencyMonitor serverLatencyMonitor = (ServerLatencyMonitor) third;
                // The signal is refreshed synchronously first. launch then returns at once, so
                // invoke does not wait for the latency measurement to finish.
                networkSignalMonitor.recompute(null);
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (Function2<CoroutineScope, Continuation<? super Unit>, Object>) (scope, continuation) -> serverLatencyMonitor.measureOnce(continuation));
                return unit;
            case 1:
                OnboardingScreenKt.completeOnboarding((CoroutineScope) second, (Function0) first, (SettingsRepository) third);
                return unit;
            // Every variant other than 0 and 1 reaches this branch, so an unexpected number runs
            // this action rather than failing.
            default:
                Function2 function2 = (Function2) first;
                State mutableState = (MutableState) second;
                State mutableState2 = (MutableState) third;
                int pinLength = PinResetScreenKt.pinLength;
                // The first state's string is trimmed, while the second goes
                // through unchanged.
                function2.invoke(StringsKt.trim((String) mutableState.getValue()).toString(), (String) mutableState2.getValue());
                return unit;
        }
    }

    /**
     * Gives the same fields as the general constructor with variant 1, so invoke calls
     * completeOnboarding with these three values.
     */
    public UiActionLambda(CoroutineScope second, Function0 first, SettingsRepository third) {
        this.variant = 1;
        this.second = second;
        this.first = first;
        this.third = third;
    }
}
