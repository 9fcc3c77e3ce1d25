package com.alnotec.mobile.util.voice

/** Interprets a phrase the built-in rules did not recognise; null when it gives no command. */
interface VoiceAiInterpreter {
    suspend fun interpret(text: String, availableCommands: String): VoiceCommand?
}
