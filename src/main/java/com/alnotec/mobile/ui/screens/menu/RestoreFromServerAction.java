/*
 * Starts a restore from the server when invoked. It marks the restoring state true on the calling
 * thread, then launches the block built by MainMenuScreenKt.restoreFromServerBlock in the captured
 * scope. That block receives the use case, context, restoring state and result state, so any later
 * change to those states happens inside it.
 */
package com.alnotec.mobile.ui.screens.menu;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.alnotec.mobile.domain.usecase.RestoreFromServerUseCase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class RestoreFromServerAction implements Function0<Unit> {
    public final CoroutineScope scope;
    public final MutableState restoringState;
    public final RestoreFromServerUseCase useCase;
    public final Context context;
    public final MutableState resultState;

    /**
     * Constructor order differs from field order: the first MutableState is the restoring flag and
     * the second is the result state.
     */
    public RestoreFromServerAction(Context context, MutableState mutableState, MutableState mutableState2, RestoreFromServerUseCase restoreFromServerUseCase, CoroutineScope coroutineScope) {
        this.scope = coroutineScope;
        this.restoringState = mutableState;
        this.useCase = restoreFromServerUseCase;
        this.context = context;
        this.resultState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        RestoreFromServerUseCase restoreFromServerUseCase = this.useCase;
        Context context = this.context;
        MutableState mutableState = this.resultState;
        Boolean bool = Boolean.TRUE;
        final MutableState mutableState2 = this.restoringState;
        // Set before the launch so the UI can react immediately; launch returns without waiting
        // for the restore to finish.
        mutableState2.setValue(bool);
        CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
        // The restore runs on the IO dispatcher.
        BuildersKt.launch(this.scope, ioDispatcher, CoroutineStart.DEFAULT, MainMenuScreenKt.restoreFromServerBlock(restoreFromServerUseCase, context, mutableState2, mutableState));
        return Unit.INSTANCE;
    }
}
