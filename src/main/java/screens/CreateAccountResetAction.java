/*
 * Callback that clears the create-account view model's search query by setting it to the empty
 * string, then returns Unit.
 */
package screens;

import com.alnotec.mobile.ui.screens.account.CreateAccountViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CreateAccountResetAction implements Function0<Unit> {
    public final CreateAccountViewModel viewModel;

    public CreateAccountResetAction(CreateAccountViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        this.viewModel.setSearchQuery("");
        return Unit.INSTANCE;
    }
}
