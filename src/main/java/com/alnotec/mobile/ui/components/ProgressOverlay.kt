/*
 * A modal progress window with an optional cancel button that disables itself after one press. It
 * stays on screen until the caller sets visible to false.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Модальное окно хода долгой операции. Его нельзя закрыть касанием вне окна или кнопкой «Назад»;
 * progress = null — ход неизвестен. Кнопка «Отмена» есть, только если передан onCancel; после
 * нажатия окно остаётся и просит дождаться завершения текущего запроса.
 */
@Composable
fun ProgressOverlay(
    visible: Boolean,
    message: String = "",
    progress: Float? = null,
    onCancel: (() -> Unit)? = null,
) {
    // Returning early drops the remembered state, so cancelling starts as false each time the
    // window is shown again.
    if (!visible) return
    var cancelling by remember { mutableStateOf(false) }
    // The empty onDismissRequest and both DialogProperties flags keep the window open until
    // visible turns false.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
    ) {
        Surface(shape = RoundedCornerShape(16.dp), tonalElevation = 6.dp) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.End,
            ) {
                // A null progress is handed on as -1f.
                ProgressDialogContent(progress ?: -1f, cancelling, message, 0, 0)
                if (onCancel != null) {
                    // Disabled once pressed, so onCancel runs at most once per showing.
                    TextButton(
                        onClick = {
                            cancelling = true
                            onCancel()
                        },
                        enabled = !cancelling,
                        content = ProgressOverlayComposables.cancelButtonText,
                    )
                }
            }
        }
    }
}
