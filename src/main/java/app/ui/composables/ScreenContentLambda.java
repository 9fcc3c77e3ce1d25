/*
 * Runs one of five composables again with captured arguments when its recompose scope reruns. Each
 * of the five constructors fixes kind and stores its arguments in the shared slots title, first,
 * second, third, fourth and onAction, so what a slot holds depends on kind. Invoke casts the slots
 * back to the types the chosen composable expects. Each constructor's parameter order matches the
 * argument order of its composable. The overloads differ only in parameter types, so the static
 * types of the arguments decide which constructor, and thus which kind, is picked.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.alnotec.mobile.ui.components.DialogsKt;
import com.alnotec.mobile.ui.components.SearchBarKt;
import com.alnotec.mobile.ui.screens.dashboard.DashboardScreenKt;
import com.alnotec.mobile.ui.screens.dashboard.DashboardViewModel;
import com.alnotec.mobile.ui.screens.meterscan.MeterScanScreenKt;
import com.alnotec.mobile.ui.screens.meterscan.MeterScanViewModel;
import com.alnotec.mobile.ui.screens.pin.PinScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

/**
 * Recomposition lambda {@code (Composer, Int) -> Unit} that re-invokes one of five
 * composables with its captured arguments.
 * <p>Instances are identified by {@code kind}, which each constructor sets.</p>
 */
public final class ScreenContentLambda implements Function2 {
    /**
     * Set only by the constructors: 0 confirm dialog, 1 search bar, 2 dashboard, 3 meter scan, 4
     * pin screen.
     */
    public final int kind;
    public final String title;
    /**
     * Holds a Function1 for kind 2 and a String for kinds 0, 1, 3 and 4.
     */
    public final Object first;
    /**
     * Holds a String for kinds 0 and 3, a Function1 for kinds 1 and 4, and a Function0 for kind 2.
     */
    public final Object second;
    /**
     * Holds a String for kind 0, a Modifier for 1, a DashboardViewModel for 2, a Function5 for 3
     * and a Function0 for 4.
     */
    public final Object third;
    public final Function0 onAction;
    /**
     * Holds a Function0 for every kind except 3, which stores the MeterScanViewModel here.
     */
    public final Object fourth;
    /**
     * The changed bits from the original call; invoke sets bit 0 so the repeated call recomposes.
     */
    public final int changedBits;
    /**
     * Forwarded unchanged as the composable's last argument in every branch.
     */
    public final int defaultBits;

    /**
     * Meter scan constructor (kind 3): the subtitle goes to first, the hint to second, the
     * Function5 accept callback to third and the view model to fourth.
     */
    public ScreenContentLambda(String title,
                               String first,
                               String second,
                               Function5 third,
                               Function0 onAction,
                               MeterScanViewModel fourth,
                               int changedBits,
                               int defaultBits) {
        this.kind = 3;
        this.title = title;
        this.first = first;
        this.second = second;
        this.third = third;
        this.onAction = onAction;
        this.fourth = fourth;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    /**
     * Search bar constructor (kind 1): the query callback goes to second, the action label to
     * first and the Modifier to third.
     */
    public ScreenContentLambda(String title,
                               Function1 second,
                               Function0 onAction,
                               Function0 fourth,
                               String first,
                               Modifier third,
                               int changedBits,
                               int defaultBits) {
        this.kind = 1;
        this.title = title;
        this.first = first;
        this.second = second;
        this.third = third;
        this.onAction = onAction;
        this.fourth = fourth;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    /**
     * Dashboard constructor (kind 2): the Function1 goes to first, the last Function0 to second
     * and the view model to third.
     */
    public ScreenContentLambda(String title,
                               Function0 onAction,
                               Function0 fourth,
                               Function1 first,
                               Function0 second,
                               DashboardViewModel third,
                               int changedBits,
                               int defaultBits) {
        this.kind = 2;
        this.title = title;
        this.first = first;
        this.second = second;
        this.third = third;
        this.onAction = onAction;
        this.fourth = fourth;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    /**
     * Confirm dialog constructor (kind 0): three strings go to first, second and third, and two
     * callbacks go to onAction and fourth.
     */
    public ScreenContentLambda(String title,
                               String first,
                               Function0 onAction,
                               Function0 fourth,
                               String second,
                               String third,
                               int changedBits,
                               int defaultBits) {
        this.kind = 0;
        this.title = title;
        this.first = first;
        this.second = second;
        this.third = third;
        this.onAction = onAction;
        this.fourth = fourth;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    /**
     * Pin screen constructor (kind 4): the Function1 goes to second, the last Function0 to third
     * and the trailing String to first.
     */
    public ScreenContentLambda(String title,
                               Function0 onAction,
                               Function1 second,
                               Function0 fourth,
                               Function0 third,
                               String first,
                               int changedBits,
                               int defaultBits) {
        this.kind = 4;
        this.title = title;
        this.first = first;
        this.second = second;
        this.third = third;
        this.onAction = onAction;
        this.fourth = fourth;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Each branch casts the slots back to the types its constructor stored; the second invoke
        // argument is not read.
        switch (kind) {
            case 1:
                Function1 ncOnQueryChange = (Function1) second;
                Function0 ncOnAction = onAction;
                Function0 ncOnSearch = (Function0) fourth;
                String ncActionLabel = (String) first;
                SearchBarKt.SearchBar(title, ncOnQueryChange,
                        ncOnAction, ncOnSearch, ncActionLabel, (Modifier) third,
                        (Composer) composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedBits | 1),
                        defaultBits);
                return Unit.INSTANCE;
            case 2:
                Function0 dbHelpAbout = onAction;
                Function0 dbHelpDebt = (Function0) fourth;
                Function1 dbHelpPlat = (Function1) first;
                Function0 dbHelpPayment = (Function0) second;
                DashboardViewModel dbVm = (DashboardViewModel) third;
                DashboardScreenKt.DashboardScreen(
                        title,
                        dbHelpAbout,
                        dbHelpDebt,
                        dbHelpPlat,
                        dbHelpPayment,
                        dbVm,
                        (Composer) composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedBits | 1),
                        defaultBits);
                return Unit.INSTANCE;
            // Kind 3 is the only kind where fourth holds something other than a Function0; here it
            // carries the view model.
            case 3:
                String subtitle = (String) first;
                String hint = (String) second;
                Function5 onAccept = (Function5) third;
                Function0 ms2Back = onAction;
                MeterScanViewModel ms2Vm = (MeterScanViewModel) fourth;
                MeterScanScreenKt.MeterScanScreen(
                        title,
                        subtitle,
                        hint,
                        onAccept,
                        ms2Back,
                        ms2Vm,
                        (Composer) composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedBits | 1),
                        defaultBits);
                return Unit.INSTANCE;
            case 4:
                Function0 pinOnAction = onAction;
                Function1 pinOnDigit = (Function1) second;
                Function0 pinOnDelete = (Function0) fourth;
                Function0 pinOnSubmit = (Function0) third;
                PinScreenKt.PinScreen(
                        title,
                        pinOnAction,
                        pinOnDigit,
                        pinOnDelete,
                        pinOnSubmit,
                        (String) first,
                        (Composer) composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedBits | 1),
                        defaultBits);
                return Unit.INSTANCE;
            // Only kind 0 reaches this branch, because every constructor sets kind to a value from
            // 0 to 4 and cases 1 to 4 are handled above.
            default:
                DialogsKt.ConfirmDialog(
                        title,
                        (String) first,
                        onAction,
                        (Function0) fourth,
                        (String) second,
                        (String) third,
                        (Composer) composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedBits | 1),
                        defaultBits);
                return Unit.INSTANCE;
        }
    }
}
