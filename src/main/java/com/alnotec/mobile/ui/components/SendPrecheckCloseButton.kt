/*
 * Wraps a text button that runs onClick, with its content taken from
 * SendProgressDialogComposables.cancelButtonText.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** Кнопка закрытия диалога подтверждения. */
internal class SendPrecheckCloseButton(
  private val onClick: () -> Unit,
) {
  @Composable
  operator fun invoke() {
    val it = SendProgressDialogComposables.cancelButtonText
    // Always enabled.
    TextButton(onClick = onClick, content = it)
  }
}
