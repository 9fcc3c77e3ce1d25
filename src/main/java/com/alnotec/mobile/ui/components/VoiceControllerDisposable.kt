/*
 * Effect cleanup that removes the handler registered under the "__overlay__" key from the voice
 * controller; that key has to match the one used when the handler was added.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.runtime.DisposableEffectResult
import com.alnotec.mobile.util.voice.VoiceController

internal class VoiceControllerDisposable(
    private val voiceController: VoiceController
) : DisposableEffectResult {
    override fun dispose() {
        voiceController.removeHandler("__overlay__")
    }
}
