package com.alnotec.mobile.ui.components

import androidx.compose.runtime.MutableState
import com.alnotec.mobile.domain.model.SendProgress
import kotlinx.coroutines.delay

/**
 * Бегущий таймер прогресса (500 мс).
 *
 * Пока отправка идёт — записывает в [state] текущее время каждые полсекунды.
 * Когда отправка закончена — записывает финальное значение и перестаёт тикать.
 */
internal suspend fun sendProgressTimer(
  progress: SendProgress,
  state: MutableState<Long>,
) {
  // If progress is not running on entry, the loop is skipped and only the final time is written.
  while (progress.isRunning) {
    state.value = System.currentTimeMillis()
    delay(500L)
  }

  // Финальное фиксированное значение.
  state.value = System.currentTimeMillis()
}
