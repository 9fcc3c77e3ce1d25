package com.alnotec.mobile.domain.model

/**
 * Ход отправки показаний для окна прогресса. Пропуски (skipped*) приходят из SendPrecheck; шаги
 * (currentStep из totalSteps, цвета STEP_COLORS) ведёт экран промышленных абонентов.
 */
data class SendProgress(
    val isRunning: Boolean = false,
    val title: String = "",
    val progress: Float = 0f,
    val startedAt: Long = 0,
    val sentCount: Int = 0,
    val failedCount: Int = 0,
    val currentChunk: Int = 0,
    val totalChunks: Int = 0,
    val skippedNoPhoto: Int = 0,
    val skippedNoReading: Int = 0,
    val totalReady: Int = 0,
    val withFilter: Boolean = false,
    val events: List<SendEvent> = emptyList(),
    val finishedAt: Long = 0,
    val finishedOk: Boolean = false,
    val currentLabel: String = "",
    val totalSteps: Int = 0,
    val currentStep: Int = 0,
    val stepProgress: Float = 0f,
    /** ARGB цвета текущего шага. */
    val stepColor: Long = 0,
) {
    companion object {
        /** Цвета шагов: приём, подготовка, отправка, ответ сервера (ARGB). */
        val STEP_COLORS: List<Long> = listOf(0xFF1E88E5, 0xFF8E24AA, 0xFFFB8C00, 0xFF43A047)
    }
}
