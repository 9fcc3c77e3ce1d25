/*
 * Shows a button that runs MainMenuLaunchAction with the update use case, settings, context, scope
 * and the shared state holders.
 */
package com.alnotec.mobile.ui.screens.menu

import android.content.Context
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.domain.usecase.AppUpdateUseCase
import com.alnotec.mobile.ui.theme.primaryColor
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun MainMenuLaunchButton(appUpdateUseCase: AppUpdateUseCase, appUpdateStatus: AppUpdateStatus?, scope: CoroutineScope, settingsRepository: SettingsRepository, context: Context, intervalHours: State<Int>, installError: MutableState<String?>, showInstallError: MutableState<Boolean>, handledVersion: MutableState<String>, ) {
    // The handler is rebuilt only when one of the listed keys changes. Each click builds a new
    // MainMenuLaunchAction and invokes it at once.
    val onLaunchClick: () -> Unit = remember(appUpdateUseCase, appUpdateStatus, scope, settingsRepository, context, intervalHours) {
        { MainMenuLaunchAction(context, installError, showInstallError, handledVersion, intervalHours, settingsRepository, appUpdateUseCase, appUpdateStatus, scope).invoke() }
    }
    // The button colour comes from primaryColor, and mainMenuLambda25 supplies its content.
    Button(onClick = onLaunchClick, colors = androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = primaryColor), content = mainMenuLambda25)
}
