/*
 * Re-runs OnboardingSlideContent for one captured slide whenever it is invoked with a Composer,
 * reusing the flags captured at construction.
 */
package com.alnotec.mobile.ui.screens.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OnboardingSlideRecomposer implements Function2 {

    public final OnboardingSlide slide;
    public final int flags;

    public OnboardingSlideRecomposer(OnboardingSlide slide, int flags) {
        this.slide = slide;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).intValue();
        List list = OnboardingScreenKt.pages;
        // The lowest bit is set on the captured flags before updateChangedFlags processes them, so
        // the content call gets adjusted flags rather than the raw captured value.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        OnboardingScreenKt.OnboardingSlideContent(this.slide, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }

}
