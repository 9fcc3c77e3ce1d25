/*
 * Acts as a no-argument click callback that runs one of three restore operations on the backup
 * view model and then hides a dialog through shared Compose state. The variant passed at
 * construction picks the operation: 0 restores from the server, 1 restores missing photos, and any
 * other value restores missing readings.
 */
package com.alnotec.mobile.ui.screens.backup;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class BackupRestoreAction implements Function0<Unit> {
    public final int variant;
    public final BackupViewModel viewModel;
    /**
     * Compose state shared with the screen; writing false to it is what closes the dialog.
     */
    public final MutableState dialogVisible;

    public BackupRestoreAction(BackupViewModel backupViewModel, MutableState dialogVisible, int variant) {
        this.variant = variant;
        this.viewModel = backupViewModel;
        this.dialogVisible = dialogVisible;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState dialogVisible = this.dialogVisible;
        BackupViewModel backupViewModel = this.viewModel;
        switch (this.variant) {
            case 0:
                // Dereferences the view model first, so a null reference throws a
                // NullPointerException here before anything else runs.
                backupViewModel.getClass();
                backupViewModel.restoreFromServer();
                // Runs only after the restore call returns, so an exception from that call leaves
                // the dialog shown.
                dialogVisible.setValue(Boolean.FALSE);
                return unit;
            case 1:
                backupViewModel.getClass();
                backupViewModel.restoreMissingPhotos();
                dialogVisible.setValue(Boolean.FALSE);
                return unit;
            default:
                backupViewModel.getClass();
                backupViewModel.restoreMissingReadings();
                dialogVisible.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
