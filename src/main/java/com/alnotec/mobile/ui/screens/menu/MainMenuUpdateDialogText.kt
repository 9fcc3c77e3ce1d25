/*
 * Lays out the body of the app-update dialog as one top-aligned column. It shows the new version
 * from the update status in bold, then the installed version from the use case. Below those come a
 * warning to install now and a note that the update is already downloaded, with spacers separating
 * the sections.
 */
package com.alnotec.mobile.ui.screens.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.domain.usecase.AppUpdateUseCase

@Composable
fun MainMenuUpdateDialogText(appUpdateStatus: AppUpdateStatus, appUpdateUseCase: AppUpdateUseCase) {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top) {
        Text(
            text     = "Вышла новая версия приложения: ${appUpdateStatus.version}",
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text  = "Текущая: ${appUpdateUseCase.currentVersionName()}",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text  = "Рекомендуется установить обновление сейчас. В новой версии " +
                    "могут содержаться важные исправления и изменения протокола " +
                    "обмена с сервером — без них текущая версия может работать " +
                    "нестабильно или перестать функционировать.",
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text  = "Обновление уже скачано и готово к установке.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
