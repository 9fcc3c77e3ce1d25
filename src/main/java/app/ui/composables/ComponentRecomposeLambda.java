/*
 * Lets a recompose scope run one of three parameterless composables again. The instance captures
 * the caller's changed bits and a kind, and each invoke passes the composer along with those bits
 * plus the force bit. Kind 0 runs the status bar, 1 the about screen, and any other value the
 * meter photo capture screen.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alnotec.mobile.ui.components.StatusBarKt;
import com.alnotec.mobile.ui.screens.about.AboutScreenKt;
import com.alnotec.mobile.ui.screens.photo.MeterPhotoCaptureScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda {@code (Composer, Int) -> Unit} that re-invokes one of three
 * parameterless composables, selected by {@code kind}.
 */
public final class ComponentRecomposeLambda implements Function2 {
    public final int kind;
    public final int changedBits;

    /**
     * The argument order is changed bits first and the kind second, so a status bar instance is
     * built as (bits, 0).
     */
    public ComponentRecomposeLambda(int changedBits, int n) {
        this.kind = n;
        this.changedBits = changedBits;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        int flags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        switch (kind) {
            case 0 -> {
                StatusBarKt.StatusBar((Composer) composer, flags);
                return Unit.INSTANCE;
            }
            case 1 -> {
                AboutScreenKt.AboutScreen((Composer) composer, flags);
                return Unit.INSTANCE;
            }
            default -> {
                MeterPhotoCaptureScreenKt.MeterPhotoCaptureScreen((Composer) composer, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
