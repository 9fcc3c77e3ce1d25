/*
 * Starts a progress-tracked operation. It resets the shared Compose loading state and then hands
 * two callback objects to the supplied block. ProgressMessageUpdater receives the step counters,
 * progress and status text, and LoadingStateUpdater receives the loading flag, error text and
 * result. The block sees the state only through those two objects. The reset runs before the
 * block, so counts left from a previous run are gone when the block starts.
 */
package app.navigation;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoadingStateReset implements Function0 {
    public final Function2 block;

    public final MutableState isLoading;

    public final MutableFloatState progress;

    public final MutableIntState currentStep;

    public final MutableIntState maxSteps;

    public final MutableState statusText;

    public final MutableState errorText;

    public final MutableState result;

    public LoadingStateReset(Function2 block, MutableState isLoading, MutableFloatState progress, MutableIntState currentStep, MutableIntState maxSteps, MutableState statusText, MutableState errorText, MutableState result) {
        this.block = block;
        this.isLoading = isLoading;
        this.progress = progress;
        this.currentStep = currentStep;
        this.maxSteps = maxSteps;
        this.statusText = statusText;
        this.errorText = errorText;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        Boolean value = Boolean.TRUE;
        this.isLoading.setValue(value);
        // Both counters get the same 0, so maxSteps stays 0 until the block reports otherwise.
        // Progress gets -1.0 instead, which keeps it apart from a real 0.
        float floatValue = -1.0F;
        this.progress.setFloatValue(floatValue);
        int intValue = 0;
        this.currentStep.setIntValue(intValue);
        this.maxSteps.setIntValue(intValue);
        this.statusText.setValue("Подготовка...");
        // Clearing errorText means an earlier run's message does not carry over into the new one.
        // result is not reset here.
        this.errorText.setValue(null);
        ProgressMessageUpdater progressMessageUpdater = new ProgressMessageUpdater(this.currentStep, this.maxSteps, this.progress, this.statusText);
        LoadingStateUpdater loadingStateUpdater = new LoadingStateUpdater(this.isLoading, this.errorText, this.result);
        this.block.invoke(progressMessageUpdater, loadingStateUpdater);
        return Unit.INSTANCE;
    }
}
