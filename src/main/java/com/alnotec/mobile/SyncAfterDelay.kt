/*
 * Waits 500 ms, then dispatches VoiceCommand.Sync through the voice controller with an empty
 * string argument.
 */
package com.alnotec.mobile

import com.alnotec.mobile.util.voice.VoiceCommand
import com.alnotec.mobile.util.voice.VoiceController
import kotlinx.coroutines.delay

internal suspend fun syncAfterDelay(voiceController: VoiceController) {
    delay(500)
    voiceController.handleCommand(VoiceCommand.Sync, "")
}
