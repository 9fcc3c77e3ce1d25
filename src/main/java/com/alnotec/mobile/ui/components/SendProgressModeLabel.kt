/*
 * Renders the send mode label as bold labelLarge text padded 10 by 6 dp, with both its wording and
 * its colour following progress.withFilter.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.domain.model.SendProgress

/** Текст режима отправки. */
internal class SendProgressModeLabel(
  private val progress: SendProgress,
) {
  @Composable
  operator fun invoke() {
    // withFilter true gives the filter wording; otherwise the inspector wording is used.
    val text = if (progress.withFilter) "Режим: по фильтру" else "Режим: по инспектору"

    // Filter mode uses onTertiaryContainer and inspector mode uses onPrimaryContainer, both from
    // the current MaterialTheme colour scheme.
    val color =
      if (progress.withFilter) {
        MaterialTheme.colorScheme.onTertiaryContainer
      } else {
        MaterialTheme.colorScheme.onPrimaryContainer
      }

    Text(
      text = text,
      modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
      color = color,
      style = MaterialTheme.typography.labelLarge,
      fontWeight = FontWeight.Bold,
    )
  }
}
