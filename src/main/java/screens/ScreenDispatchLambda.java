/*
 * Recomposition callback shared by five screens: caseIndex picks which screen composable to
 * re-run, and the captured payload, callback and view model or repository are cast to the types
 * that screen takes. Each branch sets bit 0 of the captured flags, passes them through
 * updateChangedFlags, hands otherFlags on unchanged as the last argument, and returns Unit. Cases
 * 0, 1 and 2 go to the create-account, backup and filter screens, case 3 goes to the help article
 * screen, and any other index goes to the messaging screen.
 */
package screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.lifecycle.ViewModel;

import com.alnotec.mobile.domain.repository.SettingsRepository;
import com.alnotec.mobile.ui.screens.account.CreateAccountScreenKt;
import com.alnotec.mobile.ui.screens.account.CreateAccountViewModel;
import com.alnotec.mobile.ui.screens.backup.BackupScreenKt;
import com.alnotec.mobile.ui.screens.backup.BackupViewModel;
import com.alnotec.mobile.ui.screens.filter.PromFilterScreenKt;
import com.alnotec.mobile.ui.screens.filter.PromFilterViewModel;
import com.alnotec.mobile.ui.screens.help.HelpArticleScreenKt;
import com.alnotec.mobile.ui.screens.messaging.MessagingScreenKt;
import com.alnotec.mobile.ui.screens.messaging.MessagingViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenDispatchLambda implements Function2 {
    /**
     * Selects the branch in invoke; 0 to 3 map to fixed screens, and every other value, negatives
     * included, falls through to messaging.
     */
    public final int caseIndex;
    /**
     * Holds the second Function0 for cases 0, 1 and default, a Function1 for case 2, or the
     * article String for case 3; a wrong type throws ClassCastException at the cast.
     */
    public final Object payload;
    public final Function0 callback;
    /**
     * Typed Object because case 3 keeps a SettingsRepository here, while the other cases keep a
     * view model.
     */
    public final Object viewModel;
    /**
     * Changed-flag bits captured from the original call; invoke ORs in bit 0 before updating them.
     */
    public final int flags;
    /**
     * Passed to the screen as its final argument without change.
     */
    public final int otherFlags;

    /**
     * Stores the arguments as given, so payload reaches the screen second, after callback.
     */
    public ScreenDispatchLambda(Object payload, Function0 callback, Object viewModel, int flags, int otherFlags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.payload = payload;
        this.callback = callback;
        this.viewModel = viewModel;
        this.flags = flags;
        this.otherFlags = otherFlags;
    }

    /**
     * Swaps the first two arguments, so the screen gets them in this constructor's order: with two
     * Function0 values f and g and a ViewModel, this overload is chosen and case 0 calls
     * CreateAccountScreen(f, g, ...), while the Object overload would give (g, f, ...).
     */
    public ScreenDispatchLambda(Function0 payload, Function0 callback, ViewModel viewModel, int flags, int otherFlags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.callback = payload;
        this.payload = callback;
        this.viewModel = viewModel;
        this.flags = flags;
        this.otherFlags = otherFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        final Unit unit = Unit.INSTANCE;
        final int index = this.caseIndex;
        final int bitmask = this.flags;
        final Object viewModel = this.viewModel;
        final Object payload = this.payload;
        // Each branch unboxes changed but ignores its value; only the captured flags decide
        // recomposition.
        switch (index) {
            case 0: {
                final Function0 callback = this.callback;
                final Function0 action = (Function0) payload;
                final CreateAccountViewModel createAccountViewModel = (CreateAccountViewModel) viewModel;
                final int defaults = this.otherFlags;
                Composer currentComposer = (Composer) composer;
                ((Integer) changed).intValue();
                // With captured flags 0 the screen receives updateChangedFlags(1).
                CreateAccountScreenKt.CreateAccountScreen(callback, action, createAccountViewModel, currentComposer, RecomposeScopeImplKt.updateChangedFlags(bitmask | 0x1), defaults);
                return unit;
            }
            case 1: {
                final Function0 callback = this.callback;
                final Function0 action = (Function0) payload;
                final BackupViewModel backupViewModel = (BackupViewModel) viewModel;
                final int defaults = this.otherFlags;
                Composer currentComposer = (Composer) composer;
                ((Integer) changed).intValue();
                BackupScreenKt.BackupScreen(callback, action, backupViewModel, currentComposer, RecomposeScopeImplKt.updateChangedFlags(bitmask | 0x1), defaults);
                return unit;
            }
            case 2: {
                // Case 2 is the only branch whose payload is a one-argument function, and it comes
                // first in the call.
                final Function1 function = (Function1) payload;
                final Function0 callback = this.callback;
                final PromFilterViewModel promFilterViewModel = (PromFilterViewModel) viewModel;
                final int defaults = this.otherFlags;
                Composer currentComposer = (Composer) composer;
                ((Integer) changed).intValue();
                PromFilterScreenKt.PromFilterScreen(function, callback, promFilterViewModel, currentComposer, RecomposeScopeImplKt.updateChangedFlags(bitmask | 0x1), defaults);
                return unit;
            }
            case 3: {
                final String s = (String) payload;
                final Function0 callback = this.callback;
                // Case 3's third slot is a repository, not a view model; the help screen receives
                // the String payload first.
                final SettingsRepository settingsRepository = (SettingsRepository) viewModel;
                final int defaults = this.otherFlags;
                Composer currentComposer = (Composer) composer;
                ((Integer) changed).intValue();
                HelpArticleScreenKt.HelpArticleScreen(s, callback, settingsRepository, currentComposer, RecomposeScopeImplKt.updateChangedFlags(bitmask | 0x1), defaults);
                return unit;
            }
            // Any index other than 0 to 3 lands here, so an unexpected index silently shows the
            // messaging screen.
            default: {
                final Function0 callback = this.callback;
                final Function0 action = (Function0) payload;
                final MessagingViewModel messagingViewModel = (MessagingViewModel) viewModel;
                final int defaults = this.otherFlags;
                Composer currentComposer = (Composer) composer;
                ((Integer) changed).intValue();
                MessagingScreenKt.MessagingScreen(callback, action, messagingViewModel, currentComposer, RecomposeScopeImplKt.updateChangedFlags(bitmask | 0x1), defaults);
                return unit;
            }
        }
    }
}
