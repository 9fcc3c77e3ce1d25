package com.alnotec.mobile.ui.screens.backup

/**
 * Returns as soon as createFullBackup() returns, so a click handler never blocks.
 */
internal class CreateFullBackupAction(private val viewModel: BackupViewModel) : () -> Unit {
    // createFullBackup() launches its work on the view model's scope
    override fun invoke() {
        viewModel.createFullBackup()
    }
}
