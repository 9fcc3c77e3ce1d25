package com.alnotec.mobile.ui.screens.backup

/**
 * Returns as soon as createBackup() returns, so a click handler never blocks.
 */
internal class CreateBackupAction(private val viewModel: BackupViewModel) : () -> Unit {
    // createBackup() launches its work on the view model's scope
    override fun invoke() {
        viewModel.createBackup()
    }
}
