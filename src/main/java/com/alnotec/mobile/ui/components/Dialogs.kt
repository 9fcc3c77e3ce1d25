package com.alnotec.mobile.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Диалог с результатом операции: значок ошибки или успеха, заголовок, текст и кнопка «ОК»,
 * которая, как и закрытие диалога, вызывает onDismiss.
 */
@Composable
fun MessageDialog(
    title: String,
    message: String,
    isError: Boolean = false,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = { ResultDialogIcon(isError) },
        title = { ResultDialogTitle(title) },
        text = { ResultDialogMessage(message) },
        confirmButton = { ResultDialogButton(onDismiss, isError) },
    )
}

/**
 * Диалог подтверждения: кнопка подтверждения вызывает onConfirm, кнопка отмены и закрытие
 * диалога — onDismiss.
 */
@Composable
fun ConfirmDialog(
    title: String,
    message: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    confirmText: String = "ОК",
    dismissText: String = "Отмена",
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = DialogsComposables.warningIcon,
        title = { Text(title, fontWeight = FontWeight.SemiBold) },
        text = { Text(message) },
        confirmButton = {
            TextButton(onClick = onConfirm) { Text(confirmText, fontWeight = FontWeight.SemiBold) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(dismissText) }
        },
    )
}
