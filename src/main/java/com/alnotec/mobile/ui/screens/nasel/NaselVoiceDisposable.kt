/*
 * Ends a Compose effect by removing the "nasel" handler from the voice controller when the effect
 * leaves composition.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.runtime.DisposableEffectResult
import com.alnotec.mobile.util.voice.VoiceController

internal class NaselVoiceDisposable(private val voiceController: VoiceController) : DisposableEffectResult {
    override fun dispose() {
        voiceController.removeHandler("nasel")
    }
}
