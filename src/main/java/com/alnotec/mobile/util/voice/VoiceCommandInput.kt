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
import com.alnotec.mobile.ui.components.startCommandRecognition

/**
 * Opens the system speech recognizer for a voice command; the recognized phrases (up to five)
 * go to onResult. Returns the function that opens it.
 */
@Composable
fun rememberVoiceCommandInput(languageCode: String, onResult: (List<String>) -> Unit): () -> Unit {
    val context = LocalContext.current
    val recognizing = remember { mutableStateOf(false) }
    val setRecognizing: (Boolean) -> Unit = { recognizing.value = it }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        SpeechResultHandler(setRecognizing, context, onResult, 1)(it)
    }
    // The returned function stays the same and always asks in the current language.
    val language by rememberUpdatedState(languageCode)
    return remember(launcher) { { startCommandRecognition(setRecognizing, launcher, context, language) } }
}
