/*
 * Re-runs MeterPhotoCaptureContent with a captured sharpness result and modifier whenever it is
 * invoked with a Composer.
 */
package com.alnotec.mobile.ui.screens.photo;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MeterPhotoCaptureRecomposer implements Function2 {

    public final SharpnessResult result;
    public final Modifier modifier;
    /**
     * changedFlags is adjusted on each call, while extraFlags is passed through to the content
     * unchanged.
     */
    public final int changedFlags;
    public final int extraFlags;

    public MeterPhotoCaptureRecomposer(SharpnessResult result, Modifier modifier, int changedFlags,
            int extraFlags) {
        this.result = result;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).intValue();
        // The lowest bit is set before updateChangedFlags, so the content never receives the exact
        // captured changedFlags value; only this argument is altered.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MeterPhotoCaptureScreenKt.MeterPhotoCaptureContent(this.result, this.modifier, composer,
                updateChangedFlags, this.extraFlags);
        return Unit.INSTANCE;
    }

}
