/*
 * Creates a TextToSpeech engine while enabled, sets its language once initialization succeeds, and
 * returns a speak function that does nothing until then; the engine is shut down when enabled
 * changes or the composable leaves.
 */
package com.alnotec.mobile.util.voice

import android.speech.tts.TextToSpeech
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import java.util.Locale

@Composable
fun rememberVoiceTts(lang: String, enabled: Boolean): (String) -> Unit {
    val ctx = LocalContext.current
    val tts = remember { mutableStateOf<TextToSpeech?>(null) }
    val ready = remember { mutableStateOf(false) }

    // Keyed on enabled: toggling it disposes the previous engine first, and when disabled no
    // engine is made.
    DisposableEffect(enabled) {
        var engine: TextToSpeech? = null
        if (enabled) {
            engine = TextToSpeech(ctx) { status ->
                ready.value = status == TextToSpeech.SUCCESS
            }
            tts.value = engine
        }
        onDispose {
            engine?.stop()
            engine?.shutdown()
            tts.value = null
            ready.value = false
        }
    }

    // Reruns whenever readiness or lang changes; only "kk-KZ" and "ru-RU" get fixed locales, any
    // other value uses the device default.
    LaunchedEffect(ready.value, lang) {
        if (!ready.value) return@LaunchedEffect
        val locale = when (lang) {
            "kk-KZ" -> Locale("kk", "KZ")
            "ru-RU" -> Locale("ru", "RU")
            else -> Locale.getDefault()
        }
        val r = tts.value?.setLanguage(locale)
        // Fall back to Russian when the requested language is unavailable
        if (r == TextToSpeech.LANG_MISSING_DATA ||
            r == TextToSpeech.LANG_NOT_SUPPORTED
        ) {
            tts.value?.setLanguage(Locale("ru", "RU"))
        }
    }

    return remember(enabled) {
        { text: String ->
            if (ready.value) {
                tts.value?.let { e ->
                    val id = "SPRN_SAY_" + System.currentTimeMillis()
                    // QUEUE_FLUSH cuts off any speech still playing, and the millisecond timestamp
                    // serves as the utterance id.
                    e.speak(text, TextToSpeech.QUEUE_FLUSH, null, id)
                }
            }
        }
    }
}
