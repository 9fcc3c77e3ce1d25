/*
 * Packs one of two menu actions into a single no-argument Kotlin callback. The constructor that is
 * called fixes the variant, and invoke casts the shared Object fields back to the types that
 * constructor stored. Variant 0 resets two Compose flags and a progress value, then launches the
 * coroutine block built by MainMenuScreenKt.downloadUpdateBlock in the captured scope. Variant 1
 * forwards every captured value to AcceptPhotoKt.acceptPhoto and does no work itself. Because
 * fields are reused across variants, a field's meaning depends on which constructor built the
 * object.
 */
package com.alnotec.mobile.ui.screens.menu;

import androidx.compose.runtime.MutableState;

import com.alnotec.mobile.domain.repository.SettingsRepository;
import com.alnotec.mobile.domain.usecase.AppUpdateUseCase;
import com.alnotec.mobile.ui.screens.photo.AcceptPhotoKt;
import com.alnotec.mobile.util.PhotoStamper;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

// Variant 0 starts the app update, variant 1 hands over to the meter photo capture.
public final class MainMenuActions implements Function0<Unit> {
    public final int variant;
    public final CoroutineScope scope;
    public final MutableState firstState;
    public final MutableState secondState;
    /**
     * In variant 0 this and the next three fields hold the progress state, use case and two
     * further states; in variant 1 they hold the repository, stamp, callback and file.
     */
    public final Object progressOrRepository;
    public final Object useCaseOrStamp;
    public final Object stateOrCallback;
    public final Object stateOrFile;

    /**
     * In this constructor the third MutableState is the progress holder that invoke resets to
     * 0.0f, and the first two are the flags set false and true.
     */
    public MainMenuActions(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, AppUpdateUseCase appUpdateUseCase, MutableState mutableState4, MutableState mutableState5) {
        this.variant = 0;
        this.scope = coroutineScope;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.progressOrRepository = mutableState3;
        this.useCaseOrStamp = appUpdateUseCase;
        this.stateOrCallback = mutableState4;
        this.stateOrFile = mutableState5;
    }

    public MainMenuActions(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, SettingsRepository settingsRepository, Function1 function1, File file, PhotoStamper.Stamp stamp) {
        this.variant = 1;
        this.scope = coroutineScope;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.progressOrRepository = settingsRepository;
        this.stateOrCallback = function1;
        this.stateOrFile = file;
        this.useCaseOrStamp = stamp;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.variant;
        Object obj = this.stateOrFile;
        Object obj2 = this.stateOrCallback;
        Object obj3 = this.useCaseOrStamp;
        Object obj4 = this.progressOrRepository;
        MutableState mutableState = this.secondState;
        final CoroutineScope coroutineScope = this.scope;
        final MutableState mutableState2 = this.firstState;
        switch (i) {
            case 0:
                MutableState mutableState3 = (MutableState) obj4;
                MutableState mutableState4 = (MutableState) obj2;
                MutableState mutableState5 = (MutableState) obj;
                CoroutineScope coroutineScope2 = coroutineScope;
                // The flags are flipped and progress is zeroed before launching, so the screen
                // shows the new state at once and never starts from a value left by an earlier
                // run.
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(Boolean.TRUE);
                mutableState3.setValue(Float.valueOf(0.0f));
                // launch returns immediately; the download block runs later in the scope with the
                // progress, the second flag and the two remaining states, and
                // EmptyCoroutineContext leaves the scope's own dispatcher in charge.
                BuildersKt.launch(coroutineScope2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, MainMenuScreenKt.downloadUpdateBlock((AppUpdateUseCase) obj3, mutableState3, mutableState, mutableState4, mutableState5));
                return unit;
            default:
                // Arguments go to acceptPhoto in this order: scope, first flag, second flag,
                // repository, callback, file, stamp.
                AcceptPhotoKt.acceptPhoto(coroutineScope, mutableState2, mutableState, (SettingsRepository) obj4, (Function1) obj2, (File) obj, (PhotoStamper.Stamp) obj3);
                return unit;
        }
    }
}
