package com.alnotec.mobile.domain.model

/**
 * Итог проверки перед отправкой: сколько показаний готово и сколько будет пропущено.
 */
data class SendPrecheck(
    val ready: Int = 0,
    val readingsWithoutPhoto: Int = 0,
    val photosWithoutReading: Int = 0,
) {
    val hasReady: Boolean get() = ready > 0
    val hasSkips: Boolean get() = readingsWithoutPhoto > 0 || photosWithoutReading > 0
}
