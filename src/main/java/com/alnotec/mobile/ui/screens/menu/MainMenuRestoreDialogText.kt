package com.alnotec.mobile.ui.screens.menu

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Текст диалога восстановления: ход восстановления или предложение
 * восстановить резерв (с датой, если она известна).
 */
@Composable
internal fun SetReceivingState(restoringState: MutableState<Boolean>, backupDateState: MutableState<String>) {
    // While restoring, the progress notice replaces the offer.
    val text = if (restoringState.value) {
        "Восстановление… приложение перезапустится."
    } else {
        "На этом устройстве нет данных, а в сейфе есть ваш резерв" +
            (if (backupDateState.value.isNotBlank()) " (от ${backupDateState.value})" else "") +
            ". Восстановить показания и фото?"
    }
    Text(text)
}
