/*
 * Shuts down the analysis executor and closes the ML Kit text recognizer together when the Compose
 * effect that created them leaves composition.
 */
package com.alnotec.mobile.ui.screens.meterscan

import androidx.compose.runtime.DisposableEffectResult

import com.google.mlkit.vision.text.TextRecognizer

import java.util.concurrent.ExecutorService

internal class AnalysisDisposable(
    private val executor: ExecutorService,
    private val recognizer: TextRecognizer,
) : DisposableEffectResult {
    override fun dispose() {
        executor.shutdown()
        recognizer.close()
    }
}
