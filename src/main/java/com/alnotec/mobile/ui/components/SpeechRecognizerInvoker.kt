/*
 * Builds free-form speech recognition intents, for a voice command or for a spoken reading, and
 * launches them through a caller-supplied activity result launcher. Each launcher sets the
 * recognizing flag to true before launch and sets it back to false only if launch throws.
 * refreshStatus sets the refreshing flag and starts a single latency measurement in a coroutine;
 * nothing in this file clears that flag.
 */
package com.alnotec.mobile.ui.components

import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.alnotec.mobile.util.NetworkSignalMonitor
import com.alnotec.mobile.util.ServerLatencyMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Marks the status as refreshing, restarts the signal monitor and re-checks server latency.
fun refreshStatus(
    isRefreshing: MutableState<Boolean>,
    networkMonitor: NetworkSignalMonitor,
    scope: CoroutineScope,
    latencyMonitor: ServerLatencyMonitor
) {
    // The flag is set first so the UI shows refreshing at once; measureOnce runs in the launched
    // coroutine, so this function returns before the measurement finishes.
    isRefreshing.value = true
    networkMonitor.recompute(null)
    scope.launch {
        latencyMonitor.measureOnce()
    }
}

// Launches speech recognition for a voice command; the callback reports whether recognition started.
fun startCommandRecognition(
    onRecognizingChanged: (Boolean) -> Unit,
    launcher: ManagedActivityResultLauncher<Intent, *>,
    context: Context,
    languageCode: String
) {
    val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
        putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageCode)
        putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, languageCode)
        putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5)
        // Because this is a prefix check, both "kk" and "kk-KZ" get the first prompt, and every
        // other code gets the second.
        val prompt = if (languageCode.startsWith("kk")) "Команданы айтыңыз" else "Произнесите команду"
        putExtra(RecognizerIntent.EXTRA_PROMPT, prompt)
    }

    // If launch throws, for example when no activity handles the intent, the flag is set back to
    // false and the exception message is shown in a long toast.
    try {
        onRecognizingChanged(true)
        launcher.launch(intent)
    } catch (e: Exception) {
        onRecognizingChanged(false)
        Toast.makeText(context, "Распознавание речи недоступно: ${e.message}", Toast.LENGTH_LONG).show()
    }
}

/**
 * Follows the same steps as startCommandRecognition, but for spoken readings: it writes the flag
 * straight into a MutableState and accepts a null language code.
 */
fun startSpeechRecognition(
    isRecognizing: MutableState<Boolean>,
    launcher: ManagedActivityResultLauncher<Intent, *>,
    context: Context,
    languageCode: String?
) {
    val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
        putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        // A null languageCode is stored as a null extra rather than being skipped.
        putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageCode)
        putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, languageCode)
        putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5)
        // A null code and any code not starting with "kk" both get the second prompt.
        val prompt = if (languageCode?.startsWith("kk") == true) "Көрсеткішті айтыңыз" else "Произнесите показание"
        putExtra(RecognizerIntent.EXTRA_PROMPT, prompt)
    }
    
    try {
        isRecognizing.value = true
        launcher.launch(intent)
    } catch (e: Exception) {
        isRecognizing.value = false
        Toast.makeText(context, "Распознавание речи недоступно: ${e.message}", Toast.LENGTH_LONG).show()
    }
}
