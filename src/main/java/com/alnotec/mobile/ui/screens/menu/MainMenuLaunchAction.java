/*
 * Packs three main-menu actions into one no-argument Kotlin callback, chosen by the constructor
 * that set the variant field. invoke reads all fields into locals, then casts the untyped ones to
 * what that constructor stored. Variants 0 and 2 set Compose flags synchronously and launch a
 * coroutine block from MainMenuScreenKt in the captured scope, handing over the states it will
 * update. Variant 1 runs synchronously: it tries an install, reports a returned error through the
 * states and launches a reset block, then always records the status version. Fields are reused
 * across variants, so each one's type and role depend on the variant.
 */
package com.alnotec.mobile.ui.screens.menu;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.alnotec.mobile.domain.repository.SettingsRepository;
import com.alnotec.mobile.domain.usecase.AppUpdateUseCase;
import com.alnotec.mobile.domain.usecase.CompressPeriodPhotosUseCase;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

// Variant 0 runs the app update, variant 1 installs the downloaded APK, variant 2 compresses the period photos.
public final class MainMenuLaunchAction implements Function0<Unit> {
    public final int variant;
    public final Object useCase;
    public final Object statusOrState;
    public final CoroutineScope scope;
    public final MutableState firstState;
    public final MutableState secondState;
    public final Object repositoryOrState;
    public final Object contextOrState;
    /**
     * Typed as State because variant 1 only passes it on as State; variants 0 and 2 store a
     * MutableState here and cast it back before handing it over.
     */
    public final State observedState;
    public final MutableState thirdState;

    /**
     * Argument mapping for variant 0: the first two states become the flags, the third becomes
     * thirdState, and the last state becomes observedState.
     */
    public MainMenuLaunchAction(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, AppUpdateUseCase appUpdateUseCase, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, SettingsRepository settingsRepository, MutableState mutableState6) {
        this.variant = 0;
        this.scope = coroutineScope;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.useCase = appUpdateUseCase;
        this.thirdState = mutableState3;
        this.statusOrState = mutableState4;
        this.contextOrState = mutableState5;
        this.repositoryOrState = settingsRepository;
        this.observedState = mutableState6;
    }

    /**
     * Variant 1 keeps the context in contextOrState and the status in statusOrState;
     * resetUpdateVersionBlock later needs the context and the observed state.
     */
    public MainMenuLaunchAction(Context context, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, State state, SettingsRepository settingsRepository, AppUpdateUseCase appUpdateUseCase, AppUpdateStatus appUpdateStatus, CoroutineScope coroutineScope) {
        this.variant = 1;
        this.useCase = appUpdateUseCase;
        this.statusOrState = appUpdateStatus;
        this.scope = coroutineScope;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.repositoryOrState = settingsRepository;
        this.contextOrState = context;
        this.observedState = state;
        this.thirdState = mutableState3;
    }

    /**
     * For variant 2 the last two states land in observedState and repositoryOrState, despite those
     * fields' names.
     */
    public MainMenuLaunchAction(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, CompressPeriodPhotosUseCase compressPeriodPhotosUseCase, MutableState mutableState6, MutableState mutableState7) {
        this.variant = 2;
        this.scope = coroutineScope;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
        this.statusOrState = mutableState4;
        this.contextOrState = mutableState5;
        this.useCase = compressPeriodPhotosUseCase;
        this.observedState = mutableState6;
        this.repositoryOrState = mutableState7;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        final MutableState mutableState = this.thirdState;
        Unit unit = Unit.INSTANCE;
        final CoroutineScope coroutineScope = this.scope;
        int i = this.variant;
        final MutableState mutableState2 = this.secondState;
        final MutableState mutableState3 = this.firstState;
        Object obj = this.repositoryOrState;
        Object obj2 = this.contextOrState;
        State state = this.observedState;
        Object obj3 = this.useCase;
        Object obj4 = this.statusOrState;
        switch (i) {
            case 0:
                // The first flag is cleared and the second set before launching, so the UI changes
                // at once while the check runs later.
                mutableState3.setValue(Boolean.FALSE);
                mutableState2.setValue(Boolean.TRUE);
                // checkUpdateBlock receives the use case, second flag, third state, status state,
                // context-slot state, repository and the observed state cast back to MutableState.
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, MainMenuScreenKt.checkUpdateBlock((AppUpdateUseCase) obj3, mutableState2, mutableState, (MutableState) obj4, (MutableState) obj2, (SettingsRepository) obj, (MutableState) state));
                return unit;
            case 1:
                AppUpdateUseCase appUpdateUseCase = (AppUpdateUseCase) obj3;
                AppUpdateStatus appUpdateStatus = (AppUpdateStatus) obj4;
                // The APK path from the status is wrapped in a File; installApk returns null on
                // success.
                String strInstallApk = appUpdateUseCase.installApk(new File(appUpdateStatus.getApkPath()));
                // A non-null result is the install error to show.
                if (strInstallApk != null) {
                    // Here the first state receives a String, unlike the Booleans written to it by
                    // the other two variants, so its readers in this variant expect text.
                    mutableState3.setValue(strInstallApk);
                    mutableState2.setValue(Boolean.TRUE);
                    // Only after a failure is the block from resetUpdateVersionBlock launched,
                    // with the repository, context and observed state.
                    BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, MainMenuScreenKt.resetUpdateVersionBlock((SettingsRepository) obj, (Context) obj2, state));
                }
                // This runs after both success and failure, so the third state always ends up
                // holding this status's version.
                mutableState.setValue(appUpdateStatus.getVersion());
                return unit;
            default:
                MutableState mutableState4 = (MutableState) obj4;
                MutableState mutableState5 = (MutableState) obj2;
                mutableState3.setValue(Boolean.FALSE);
                mutableState2.setValue(Boolean.TRUE);
                // Both counters restart at Integer 0 and the text state is cleared, so the
                // compress block begins from a fresh display rather than figures from a previous
                // run.
                mutableState.setValue(0);
                mutableState4.setValue(0);
                mutableState5.setValue("");
                // compressPhotosBlock gets the use case, both counters, the text state, the second
                // flag, and the two states stored in observedState and repositoryOrState.
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, MainMenuScreenKt.compressPhotosBlock((CompressPeriodPhotosUseCase) obj3, mutableState, mutableState4, mutableState5, mutableState2, (MutableState) state, (MutableState) obj));
                return unit;
        }
    }
}
