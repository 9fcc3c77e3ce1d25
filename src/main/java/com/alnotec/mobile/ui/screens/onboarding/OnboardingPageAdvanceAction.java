/*
 * Handles a tap on the onboarding advance control. On the last page it calls the finish callback
 * directly; otherwise it launches a coroutine in the given scope that moves the pager forward
 * through nextPageBlock.
 */
package com.alnotec.mobile.ui.screens.onboarding;

import androidx.compose.foundation.pager.PagerState;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class OnboardingPageAdvanceAction implements Function0<Unit> {

    public final boolean isLastPage;
    public final Function0 onFinish;
    public final CoroutineScope scope;
    public final PagerState pagerState;

    public OnboardingPageAdvanceAction(boolean isLastPage, Function0 onFinish, CoroutineScope scope,
            PagerState pagerState) {
        this.isLastPage = isLastPage;
        this.onFinish = onFinish;
        this.scope = scope;
        this.pagerState = pagerState;
    }

    @Override
    public final Unit invoke() {
        List list = OnboardingScreenKt.pages;
        // isLastPage is fixed when this object is built, so the choice between finishing and
        // paging reflects the page at construction time, not at tap time.
        if (this.isLastPage) {
            this.onFinish.invoke();
        } else {
            PagerState pagerState = this.pagerState;
            Function2 block = OnboardingScreenKt.nextPageBlock(pagerState);
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
        }
        return Unit.INSTANCE;
    }

}
