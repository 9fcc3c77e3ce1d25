/*
 * Runs an offline Vosk recognizer on the microphone, listens for a fixed list of wake phrases and
 * passes the command that follows to the VoiceController. enable() downloads and unpacks the model
 * on first use, then opens a SpeechService on the main thread. Recognized JSON comes back through
 * the listener into handleText, which either forwards an inline command at once or opens a
 * seven-second capture window for the next phrase. state reports setup and listening progress,
 * active drives the wake indicator, and stop() tears down the service and cancels any pending
 * timer.
 */
package com.alnotec.mobile.util.voice

import android.annotation.SuppressLint
import android.content.Context
import com.alnotec.mobile.util.AppLogger
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.vosk.Model
import org.vosk.Recognizer
import org.vosk.android.RecognitionListener
import org.vosk.android.SpeechService

class WakeWordManager(
    private val context: Context,
    private val controller: VoiceController,
) {
    /**
     * Lifecycle: Idle until a model exists, Downloading with a 0–100 percent while fetching, Ready
     * once the model is installed, Listening while the SpeechService runs, or Error with a
     * message.
     */
    sealed interface State {
        data object Idle : State
        data object Ready : State
        data class Downloading(val percent: Int) : State
        data object Listening : State
        data class Error(val message: String) : State
    }

    private val _state = MutableStateFlow<State>(State.Idle)
    val state: StateFlow<State> = _state.asStateFlow()

    /**
     * True while a wake word has just fired or a command is being captured; cleared by the timers
     * in handleText or by stop().
     */
    private val _active = MutableStateFlow(false)
    val active: StateFlow<Boolean> = _active.asStateFlow()

    private var voskModel: Model? = null
    private var speechService: SpeechService? = null
    /**
     * Set while the setup coroutine from enable() runs, so repeated enable() calls do not start a
     * second download or service.
     */
    @Volatile private var enabling: Boolean = false
    /**
     * Cleared by stop(); startListening checks it so a stop() made during download keeps the
     * service from starting.
     */
    @Volatile private var listenRequested: Boolean = false

    /**
     * SupervisorJob keeps one failed child, such as a cancelled timer, from cancelling the scope
     * and later launches.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The single active timer that resets active and capturing; each new detection cancels the
     * previous one so the latest window wins.
     */
    private var pendingJob: Job? = null

    // Режим «захвата» команды: после голого wake-слова следующая фраза — команда
    @Volatile private var capturing: Boolean = false

    private val wakeWords = listOf("ассистент", "привет орион", "окей орион", "слушай орион")

    /**
     * onResult and onFinalResult both feed handleText; partial results and timeouts are ignored.
     */
    private val listener = object : RecognitionListener {
        override fun onPartialResult(hypothesis: String?) {}

        override fun onResult(hypothesis: String?) {
            handleText(extractText(hypothesis))
        }

        override fun onFinalResult(hypothesis: String?) {
            handleText(extractText(hypothesis))
        }

        override fun onError(exception: Exception?) {
            AppLogger.error("Wake-word: ошибка аудио", "Голос", exception)
            _state.value = State.Error(exception?.message ?: "Ошибка микрофона")
        }

        override fun onTimeout() {}
    }

    // ── Vosk JSON: {"text": "..."} ───────────────────────────────────────────

    private fun extractText(hypothesis: String?): String = try {
        // Blank, null or malformed JSON yields an empty string, which handleText drops.
        if (hypothesis.isNullOrBlank()) "" else JSONObject(hypothesis).optString("text", "")
    } catch (_: Exception) {
        ""
    }

    private fun handleText(raw: String) {
        // Lowercases and folds ё into е so matching against the wake list ignores those spellings.
        val text = raw.lowercase().replace('ё', 'е').trim()
        if (text.isBlank()) return

        // The first match in list order wins, so a phrase containing two wake words is split at
        // the earlier list entry.
        val detected = wakeWords.firstOrNull { text.contains(it) }

        if (detected == null) {
            // Захват: после голого wake-слова любая фраза считается командой
            if (capturing) {
                // The captured command is the raw recognizer text, not the normalized one, unlike
                // the inline case below.
                capturing = false
                _active.value = false
                pendingJob?.cancel()
                controller.onRecognized(listOf(raw))
            }
            return
        }

        // Everything after the wake word is the command; for text "a привет орион b c" the command
        // is "b c".
        val command = text.substringAfter(detected).trim()
        if (command.isNotBlank()) {
            // Wake-слово и команда в одной фразе
            _active.value = true
            controller.onRecognized(listOf(command))
            pendingJob?.cancel()
            // The indicator stays on for 1.5 s after an inline command so the UI can show it.
            pendingJob = scope.launch {
                delay(1_500L)
                _active.value = false
            }
        } else {
            // Только wake-слово — слушаем команду в следующей фразе
            capturing = true
            _active.value = true
            pendingJob?.cancel()
            // If no further phrase arrives within 7 s, capture mode ends without sending anything.
            pendingJob = scope.launch {
                delay(7_000L)
                capturing = false
                _active.value = false
            }
        }
    }

    // ── Модель ───────────────────────────────────────────────────────────────

    private fun getModelDir(): File = File(context.filesDir, "vosk-model-ru")

    /**
     * Either the conf or the am directory counts as an installed model.
     */
    fun isModelInstalled(): Boolean =
        File(getModelDir(), "conf").isDirectory || File(getModelDir(), "am").isDirectory

    private fun downloadModel(): Boolean {
        return try {
            _state.value = State.Downloading(0)
            val zipFile = File(context.cacheDir, "vosk-ru.zip")

            val conn = URL(MODEL_URL).openConnection() as HttpURLConnection
            conn.connectTimeout = 30_000
            conn.readTimeout = 60_000
            conn.connect()
            // contentLength is -1 when the server sends no length; progress updates are then
            // skipped.
            val total = conn.contentLength.toLong()

            conn.inputStream.use { input ->
                FileOutputStream(zipFile).use { output ->
                    val buf = ByteArray(64 * 1024)
                    var read = 0L
                    var n: Int
                    while (input.read(buf).also { n = it } >= 0) {
                        output.write(buf, 0, n)
                        read += n
                        // For 32 768 bytes read of 65 536 total, the state becomes
                        // Downloading(50).
                        if (total > 0) _state.value = State.Downloading((read * 100 / total).toInt())
                    }
                }
            }

            val dest = getModelDir()
            // Clears any partial earlier install so stale files are not mixed with the new model.
            if (dest.exists()) dest.deleteRecursively()
            dest.mkdirs()
            unzip(zipFile, dest)
            zipFile.delete()

            // Install is confirmed by the same check enable() uses, so a zip without conf or am
            // ends in Error.
            if (isModelInstalled()) {
                _state.value = State.Ready
                true
            } else {
                _state.value = State.Error("Модель распакована некорректно")
                false
            }
        } catch (e: Exception) {
            AppLogger.error("Wake-word: загрузка модели упала", "Голос", e)
            _state.value = State.Error("Загрузка модели: ${e.message}")
            false
        }
    }

    private fun unzip(zip: File, destDir: File) {
        // The trailing separator keeps a sibling such as vosk-model-ru2 from matching the prefix.
        val destPrefix = destDir.canonicalPath + File.separator
        ZipInputStream(zip.inputStream().buffered()).use { zipIn ->
            var entry = zipIn.nextEntry
            while (entry != null) {
                // Vosk-зип имеет корневую папку vosk-model-small-ru-0.22/ — отрезаем её
                val relative = entry.name.substringAfter('/', "")
                val target = if (relative.isNotBlank()) File(destDir, relative) else null
                // Entries whose resolved path leaves destDir are skipped.
                if (target != null && target.canonicalPath.startsWith(destPrefix)) {
                    if (entry.isDirectory) {
                        target.mkdirs()
                    } else {
                        target.parentFile?.mkdirs()
                        FileOutputStream(target).use { out -> zipIn.copyTo(out) }
                    }
                }
                zipIn.closeEntry()
                entry = zipIn.nextEntry
            }
        }
    }

    // ── Запуск/остановка прослушивания ───────────────────────────────────────

    fun enable() {
        listenRequested = true
        // listenRequested is set before this guard, so a call during setup still counts as a
        // request to listen.
        if (speechService != null || enabling) return
        enabling = true
        scope.launch {
            try {
                if (!isModelInstalled()) {
                    // On failure downloadModel has already set Error; the finally block still
                    // clears enabling so a later enable() can retry.
                    if (!downloadModel()) return@launch
                }
                startListening()
            } finally {
                enabling = false
            }
        }
    }

    @SuppressLint("MissingPermission")
    private suspend fun startListening() {
        try {
            // The Model is loaded on the IO thread and reused across stop/enable cycles; only the
            // recognizer and service are rebuilt.
            val model = voskModel ?: Model(getModelDir().absolutePath).also { voskModel = it }
            withContext(Dispatchers.Main) {
                // Returns without starting if stop() ran while the model was downloading or
                // loading.
                if (!listenRequested) return@withContext
                val recognizer = Recognizer(model, 16000f)
                val service = SpeechService(recognizer, 16000f)
                service.startListening(listener)
                speechService = service
                _state.value = State.Listening
            }
        } catch (e: Exception) {
            AppLogger.error("Wake-word: старт Vosk упал", "Голос", e)
            _state.value = State.Error(e.message ?: "Ошибка запуска распознавания")
        }
    }

    fun stop() {
        listenRequested = false
        capturing = false
        _active.value = false
        pendingJob?.cancel()
        speechService?.run {
            runCatching { stop() }
            runCatching { shutdown() }
        }
        speechService = null
        // Only a Listening state is reset; Downloading or Error stay as they are.
        if (_state.value is State.Listening) {
            _state.value = if (isModelInstalled()) State.Ready else State.Idle
        }
    }

    companion object {
        private const val MODEL_URL = "https://alphacephei.com/vosk/models/vosk-model-small-ru-0.22.zip"
    }
}
