/*
 * Backs settings callbacks chosen by an integer code. Code 0 validates the current SettingsUiState
 * and either applies it through the view model or records one error message. Any other code
 * invokes the receiver as a plain Function0.
 */
package com.alnotec.mobile.ui.screens.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class SettingsApplyAction implements Function0<Unit> {

    public final int action;
    public final Object receiver;

    public SettingsApplyAction(Object receiver, int action) {
        this.action = action;
        this.receiver = receiver;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int action = this.action;
        Object obj = this.receiver;
        switch (action) {
            case 0:
                // Validate the edited settings before applying them; on failure only the error message is set.
                SettingsViewModel settingsViewModel = (SettingsViewModel) obj;
                MutableStateFlow mutableStateFlow = settingsViewModel.mutableState;
                SettingsUiState settingsUiState = (SettingsUiState) mutableStateFlow.getValue();
                // Checks run in the order server URL, page size, photo size, and only the first
                // failing rule sets its error; a URL made only of spaces counts as blank.
                if (StringsKt.isBlank(settingsUiState.getServerUrl())) {
                    mutableStateFlow.setValue(((SettingsUiState) mutableStateFlow.getValue()).withError("URL сервера не может быть пустым"));
                } else {
                    int pageSize = settingsUiState.getPageSize();
                    // Both bounds are inclusive: a page size of 500 passes, while 0 or 501 sets
                    // the page-size error.
                    if (1 <= pageSize && pageSize < 501) {
                        int photoTargetKb = settingsUiState.getPhotoTargetKb();
                        // The photo target must be 50 to 100 KB inclusive; for example, 100
                        // passes, while 49 or 101 sets the photo-size error.
                        if (50 <= photoTargetKb && photoTargetKb < 101) {
                            // applySettings receives settingsUiState exactly as it was read above, so
                            // edits made after this point are not included.
                            settingsViewModel.applySettings(settingsUiState);
                        } else {
                            // The error is attached to a fresh read of the state, not to the
                            // snapshot validated above.
                            mutableStateFlow.setValue(((SettingsUiState) mutableStateFlow.getValue()).withError("Целевой размер фото должен быть от 50 до 100 КБ"));
                        }
                    } else {
                        mutableStateFlow.setValue(((SettingsUiState) mutableStateFlow.getValue()).withError("Размер страницы должен быть от 1 до 500"));
                    }
                }
                break;
            default:
                ((Function0) obj).invoke();
                break;
        }
        return unit;
    }

}
