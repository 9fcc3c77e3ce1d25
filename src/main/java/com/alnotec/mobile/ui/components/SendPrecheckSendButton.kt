/*
 * Shows the send confirmation button, with its content taken from
 * SendProgressDialogComposables.sendButtonText.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.alnotec.mobile.domain.model.SendPrecheck

/** Кнопка подтверждения запуска отправки (активна только если есть что слать). */
internal class SendPrecheckSendButton(
  private val onClick: () -> Unit,
  private val precheck: SendPrecheck,
) {
  @Composable
  operator fun invoke() {
    val it = SendProgressDialogComposables.sendButtonText
    // The button is disabled whenever precheck.hasReady is false, so onClick cannot fire while
    // nothing is ready.
    TextButton(onClick = onClick, enabled = precheck.hasReady, content = it)
  }
}
