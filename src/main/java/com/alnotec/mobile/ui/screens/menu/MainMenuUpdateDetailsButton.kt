/*
 * Shows the «Подробнее» text button, whose click sets the shared flag so the update details dialog
 * appears; the click lambda is remembered per update status.
 */
package com.alnotec.mobile.ui.screens.menu

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun MainMenuUpdateDetailsButton(appUpdateStatus: AppUpdateStatus, isDialogVisible: MutableState<Boolean>) {
    TextButton(
        onClick = remember(appUpdateStatus) { { isDialogVisible.value = true }}
    ) { mainMenuLambda26() }
}
