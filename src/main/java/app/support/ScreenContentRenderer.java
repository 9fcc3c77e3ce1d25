/*
 * Re-runs one of five composables, chosen by mode, that each take two captured arguments. The
 * constructor stores a screen argument, a content function and a flags seed. invoke casts the two
 * stored values to the types the selected composable expects. It passes them on with the incoming
 * Composer and flags derived from the seed. Mode values 0 to 3 pick a fixed composable and every
 * other value goes to CaptureButtons.
 */
package app.support;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavHostController;

import com.alnotec.mobile.MainActivityKt;
import com.alnotec.mobile.data.local.dao.JournalDisplayRow;
import com.alnotec.mobile.domain.usecase.FailedUpload;
import com.alnotec.mobile.ui.screens.help.HelpScreenKt;
import com.alnotec.mobile.ui.screens.journal.JournalScreenKt;
import com.alnotec.mobile.ui.screens.nasel.NaselScreenKt;
import com.alnotec.mobile.ui.screens.photo.MeterPhotoCaptureScreenKt;

import java.text.SimpleDateFormat;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentRenderer implements Function2 {
    public final int changedFlagsSeed;
    /**
     * Declared as the Kotlin Function base type because its arity depends on the mode: Function2
     * for mode 0, Function1 for modes 1 and 2, Function0 otherwise.
     */
    public final Function content;
    // selects which composable is recomposed
    public final int mode;
    /**
     * Its runtime type must match the mode, such as a NavHostController for 0 or a FailedUpload
     * for 3; a mismatch fails with ClassCastException inside invoke.
     */
    public final Object screenArg;

    public ScreenContentRenderer(Object screenArg, Function content, int changedFlagsSeed, int mode) {
        this.mode = mode;
        this.screenArg = screenArg;
        this.content = content;
        this.changedFlagsSeed = changedFlagsSeed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        int mode = this.mode;
        int flagsSeed = this.changedFlagsSeed;
        Function content = this.content;
        Object screenArg = this.screenArg;
        // Any mode outside 0 to 3 takes the default branch, which requires both stored values to
        // be Function0.
        switch (mode) {
            case 0: {
                NavHostController navHostController = (NavHostController) screenArg;
                Function2 body = (Function2) content;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // screenArg is passed as the navigation controller and content as the host's
                // two-argument body.
                MainActivityKt.VoiceCommandHost(navHostController, body, composer, RecomposeScopeImplKt.updateChangedFlags(flagsSeed | 1));
                return unit;
            }
            case 1: {
                Function0 onBack = (Function0) screenArg;
                Function1 onSelect = (Function1) content;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                HelpScreenKt.HelpScreen(onBack, onSelect, composer, RecomposeScopeImplKt.updateChangedFlags(flagsSeed | 1));
                return unit;
            }
            case 2: {
                JournalDisplayRow journalDisplayRow = (JournalDisplayRow) screenArg;
                Function1 onSelect = (Function1) content;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                SimpleDateFormat simpleDateFormat = JournalScreenKt.dateFormat;
                // Example: for mode 2 with seed 4, the row gets the flags computed from 5, which
                // is the seed with bit 0 set; changedArg plays no part.
                JournalScreenKt.JournalRow(journalDisplayRow, onSelect, composer, RecomposeScopeImplKt.updateChangedFlags(flagsSeed | 1));
                return unit;
            }
            case 3: {
                FailedUpload failedUpload = (FailedUpload) screenArg;
                Function0 onClick = (Function0) content;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                float spacing = NaselScreenKt.itemSpacing;
                NaselScreenKt.FailedUploadRow(failedUpload, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(flagsSeed | 1));
                return unit;
            }
            default: {
                Function0 firstAction = (Function0) screenArg;
                Function0 secondAction = (Function0) content;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // screenArg becomes the first action and content the second, in that order.
                MeterPhotoCaptureScreenKt.CaptureButtons(firstAction, secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(flagsSeed | 1));
                return unit;
            }
        }
    }
}
