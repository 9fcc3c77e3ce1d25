/*
 * Wraps an update status and a Compose state holder as a no-argument Kotlin callback. When
 * invoked, it copies the status's version into the state, so composables reading that state
 * recompose with the new value.
 */
package com.alnotec.mobile.ui.screens.menu;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AppUpdateProgressSetter implements Function0<Unit> {
    public final int variant;
    public final AppUpdateStatus status;
    public final MutableState state;

    public AppUpdateProgressSetter(AppUpdateStatus appUpdateStatus, MutableState mutableState, int i) {
        this.variant = i;
        this.status = appUpdateStatus;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.variant;
        MutableState mutableState = this.state;
        AppUpdateStatus appUpdateStatus = this.status;
        // Whatever the variant number, the same write happens and Unit is returned.
        switch (i) {
            case 0:
                mutableState.setValue(appUpdateStatus.getVersion());
                return unit;
            default:
                mutableState.setValue(appUpdateStatus.getVersion());
                return unit;
        }
    }
}
