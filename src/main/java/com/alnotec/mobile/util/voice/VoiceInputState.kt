package com.alnotec.mobile.util.voice

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import app.ui.composables.SpeechResultHandler
import com.alnotec.mobile.ui.components.startSpeechRecognition

/** Voice dictation of a reading: startListening opens the speech recognizer. */
class VoiceInputState(@JvmField val startListening: () -> Unit)

/**
 * The first recognized phrase that holds a number (RussianNumberParser) goes to onNumber, with a
 * toast of what was heard.
 */
@Composable
fun rememberVoiceInputState(languageCode: String, onNumber: (Int) -> Unit): VoiceInputState {
    val context = LocalContext.current
    val isRecognizing = remember { mutableStateOf(false) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        SpeechResultHandler(isRecognizing, context, onNumber, 2)(it)
    }
    val language by rememberUpdatedState(languageCode)
    return remember(launcher) { VoiceInputState { startSpeechRecognition(isRecognizing, launcher, context, language) } }
}
