/*
 * Builds the precheck summary column: the mode badge, the ready count, optional skip counts, and
 * then one closing message chosen from the precheck flags and the filter mode.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.domain.model.SendPrecheck

/** Колонка с разбивкой по подготовке отправки. */
internal class SendPrecheckDetails(
  private val withFilter: Boolean,
  private val precheck: SendPrecheck,
) {
  @Composable
  operator fun invoke() {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
      modeBadge(withFilter)

      Spacer(Modifier.height(2.dp))

      // precheck.hasReady is passed as emphasize, so the ready row's emphasis follows that flag.
      precheckRow(
        count = precheck.ready,
        label = "Готово к отправке:",
        emphasize = precheck.hasReady,
      )

      // Each skip row appears only when its count is above zero, so a zero count adds no row.
      if (precheck.readingsWithoutPhoto > 0)
        precheckRow(precheck.readingsWithoutPhoto, "Показание без фото (пропуск):", false)

      if (precheck.photosWithoutReading > 0)
        precheckRow(precheck.photosWithoutReading, "Фото без показания (пропуск):", false)

      Spacer(Modifier.height(4.dp))

      val style = MaterialTheme.typography.bodyMedium
      // The first matching branch wins. With nothing ready, the filter flag decides the message,
      // and skips are mentioned only when something is ready. For example, hasReady true and
      // hasSkips false give the start prompt.
      val text =
        when {
          !precheck.hasReady && withFilter ->
            "По текущему фильтру нечего отправлять."

          !precheck.hasReady ->
            "Нет готовых к отправке записей."

          precheck.hasSkips ->
            "Записи без обоих элементов (показание + фото) отправлены не будут. Продолжить?"

          else ->
            "Все записи имеют и показание, и фото. Начать отправку?"
        }
      Text(text, style = style)
    }
  }
}
