/*
 * Combines two dialog actions, with the int variant deciding how the untyped fields are cast. Both
 * variants first write false into the dialog state. Variant 0 then launches the block from
 * MainMenuScreenKt.dismissRestorePromptBlock, built with the repository, in the given coroutine
 * scope. Any other variant calls the stored one-argument callback with a new
 * DownloadProgressListener made from the stored state.
 */
package com.alnotec.mobile.ui.screens.menu;

import androidx.compose.runtime.MutableState;

import com.alnotec.mobile.domain.repository.SettingsRepository;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import callbacks.DownloadProgressListener;

public final class SettingsResetAction implements Function0<Unit> {
    public final int variant;
    public final Object scopeOrCallback;
    public final MutableState dialogState;
    public final Object repositoryOrState;

    /**
     * For variant 0, obj must be a CoroutineScope and obj2 a SettingsRepository; for other
     * variants they must be a Function1 and a MutableState, or the casts in invoke throw
     * ClassCastException.
     */
    public SettingsResetAction(int i, MutableState mutableState, Object obj, Object obj2) {
        this.variant = i;
        this.scopeOrCallback = obj;
        this.dialogState = mutableState;
        this.repositoryOrState = obj2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.variant;
        MutableState mutableState = this.dialogState;
        Object obj = this.repositoryOrState;
        Object obj2 = this.scopeOrCallback;
        switch (i) {
            case 0:
                CoroutineScope coroutineScope = (CoroutineScope) obj2;
                SettingsRepository settingsRepository = (SettingsRepository) obj;
                // The state is cleared before the launch, so closing never waits on the background
                // work.
                mutableState.setValue(Boolean.FALSE);
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, MainMenuScreenKt.dismissRestorePromptBlock(settingsRepository));
                return unit;
            default:
                Function1 function1 = (Function1) obj2;
                MutableState mutableState3 = (MutableState) obj;
                mutableState.setValue(Boolean.FALSE);
                // The callback runs synchronously on the calling thread after the state is
                // cleared, and receives a fresh listener on each invocation.
                function1.invoke(new DownloadProgressListener(mutableState3, 1));
                return unit;
        }
    }
}
