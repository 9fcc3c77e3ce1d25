/*
 * Loads the backup list by suspending on the view model's loadBackups call.
 */
package com.alnotec.mobile.ui.screens.backup

import kotlinx.coroutines.CoroutineScope

internal class LoadBackupsAction(private val viewModel: BackupViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.loadBackups()
    }
}
