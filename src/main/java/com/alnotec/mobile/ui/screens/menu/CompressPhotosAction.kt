/*
 * Runs the period-photo compression use case and routes per-file progress into three Compose
 * states through CompressPhotosProgressCallback. When it finishes, it writes a summary or an error
 * message into the result states. It clears the compressing flag whether the run succeeds or
 * throws; setting that flag to true is left to the caller before invoke.
 */
package com.alnotec.mobile.ui.screens.menu

import androidx.compose.runtime.MutableState
import com.alnotec.mobile.domain.usecase.CompressPeriodPhotosUseCase

class CompressPhotosAction(private val compressUseCase: CompressPeriodPhotosUseCase, private val progressDoneState: MutableState<Int>, private val progressTotalState: MutableState<Int>, private val currentFileState: MutableState<String>, private val isCompressingState: MutableState<Boolean>, private val resultTextState: MutableState<String>, private val isErrorState: MutableState<Boolean>) {
    suspend fun invoke() {
        try {
            val r = compressUseCase.execute(
                progressCallback = CompressPhotosProgressCallback(progressDoneState, progressTotalState, currentFileState)
            )
            isCompressingState.value = false
            resultTextState.value = buildString {
                appendLine("Сжато: ${r.processed}")
                appendLine("Пропущено (уже в норме): ${r.skipped}")
                appendLine("Ошибок: ${r.failed}")
                // Integer division truncates, so 1535 saved bytes shows as 1 КБ.
                appendLine("Сэкономлено: ${r.savedBytes / 1024} КБ")
                append("Цель: ≤ ${r.targetKb} КБ")
            }
            // An error only when something failed and nothing was compressed
            isErrorState.value = r.failed > 0 && r.processed == 0
        } catch (e: Exception) {
            isCompressingState.value = false
            // Falls back to the exception's class name when its message is null, so the text is
            // never just "Ошибка: null".
            resultTextState.value = "Ошибка: ${e.message ?: e.javaClass.simpleName}"
            isErrorState.value = true
        }
    }
}
