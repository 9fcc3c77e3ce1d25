/*
 * Turns speech-recognizer alternatives into VoiceCommand values, offers them to registered
 * handlers and publishes the outcome as Feedback state. onRecognized sends the alternatives to
 * bestParse, which normalizes each one and runs classify's ordered checks: cache phrases first,
 * then Russian and Kazakh keyword patterns. If no alternative yields a command and an AI
 * interpreter is set, a "thinking" Feedback is published and the interpreter's answer is
 * dispatched later on the main-thread scope. handleCommand offers the command to handlers, newest
 * first, and writes the final Feedback unless something replaced the value during dispatch, for
 * example a handler calling announce.
 */
package com.alnotec.mobile.util.voice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Central voice dispatcher: recognized commands flow to registered screen handlers. */
class VoiceController(private val aiInterpreter: VoiceAiInterpreter? = null) {

    /** Context handed to the AI interpreter along with the recognized text. */
    @Volatile var context: String? = null

    /**
     * One published outcome. thinking marks the interim state while the AI interprets, and
     * announcement carries text from announce. Because timestamp is part of data-class equality,
     * two otherwise equal results made at different milliseconds are distinct StateFlow values, so
     * both reach collectors.
     */
    data class Feedback(
        val recognizedText: String,
        val command: VoiceCommand,
        val handled: Boolean,
        val thinking: Boolean = false,
        val announcement: String? = null,
        val timestamp: Long = System.currentTimeMillis(),
    )

    val isListening = MutableStateFlow(false)

    private val _feedback = MutableStateFlow<Feedback?>(null)
    val feedback: StateFlow<Feedback?> = _feedback.asStateFlow()
    /**
     * Exposes the same flow as feedback for writing. A write from outside during handler dispatch
     * changes the reference that handleCommand compares, so that write is kept instead of the
     * command's Feedback.
     */
    val feedbackState: MutableStateFlow<Feedback?> get() = _feedback

    /** Requests to open the speech recognizer (volume-up long press). */
    val events = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * Main.immediate runs the AI continuation, and so handleCommand and every handler, on the main
     * thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    data class Handler(val id: String, val handle: (VoiceCommand) -> Boolean)
    /**
     * Order matters: later entries are tried first in handleCommand.
     */
    private val handlers = mutableListOf<Handler>()

    /**
     * Re-registering an existing id drops the old entry and appends the new one, which moves that
     * id to the front of the dispatch order.
     */
    fun registerHandler(id: String, handle: (VoiceCommand) -> Boolean) {
        handlers.removeAll { it.id == id }
        handlers += Handler(id, handle)
    }

    /**
     * An unknown id leaves the list unchanged.
     */
    fun removeHandler(id: String) {
        handlers.removeAll { it.id == id }
    }

    /** Publishes a phrase to be announced. */
    fun announce(text: String) {
        // Only the announcement text carries meaning here. recognizedText, command and handled are
        // fixed filler values, so observers should key on a non-null announcement.
        _feedback.value = Feedback(
            recognizedText = "",
            command = VoiceCommand.SpeakTime,
            handled = true,
            announcement = text,
        )
    }

    /**
     * Takes a snapshot of the current Feedback, then lets handlers claim the command. any stops at
     * the first handler that returns true.
     */
    fun handleCommand(command: VoiceCommand, recognized: String) {
        val before = _feedback.value
        // The most recently registered handler gets the first chance.
        val handled = handlers.asReversed().toList().any { it.handle(command) }
        // Only publish the command if no observer already spoke an announcement.
        if (_feedback.value === before) {
            // The check is by reference (===), so even an equal Feedback written during dispatch
            // counts as a change. handled is false when there are no handlers or every handler
            // returned false.
            _feedback.value = Feedback(recognized, command, handled)
        }
    }

    /**
     * An empty list becomes an Unknown with empty text. It is never passed to bestParse, which
     * reads alternatives.first().
     */
    fun onRecognized(alternatives: List<String>) {
        val best = if (alternatives.isEmpty()) {
            VoiceCommandParser.ParseResult(0.0, VoiceCommand.Unknown(""), "")
        } else {
            bestParse(alternatives)
        }
        val command = best.command
        // Heuristic pass found nothing → escalate to the AI (if configured).
        val ai = aiInterpreter
        // command is Unknown only when every alternative classified as Unknown. recognized is then
        // the untrimmed first alternative.
        if (command is VoiceCommand.Unknown && ai != null) {
            val recognized = best.recognizedText
            // Published before the suspending call, so the UI can show progress. This value
            // becomes the "before" snapshot that handleCommand later replaces.
            _feedback.value = Feedback(recognized, command, handled = false, thinking = true)
            scope.launch {
                // context is read when the coroutine runs, not when onRecognized is called.
                val interpreted = ai.interpret(recognized, context.orEmpty())
                if (interpreted != null && interpreted !is VoiceCommand.Unknown) {
                    handleCommand(interpreted, recognized)
                } else {
                    // The fallback still dispatches the Unknown, so handlers see it and a final
                    // Feedback replaces the thinking state.
                    handleCommand(best.command, recognized)
                }
            }
            // Returning here prevents the synchronous dispatch below from also running.
            return
        }
        handleCommand(best.command, best.recognizedText)
    }

    /**
     * Ranks alternatives by confidence minus 0.05 per recognizer rank. For example, a rank-0
     * Search at 0.85 scores 0.85 and a rank-1 SaveReading at 0.90 also scores 0.85; the strict >
     * keeps the earlier one. A rank-2 match at 0.90 scores 0.80 and loses.
     */
    private fun bestParse(alternatives: List<String>): VoiceCommandParser.ParseResult {
        var best: VoiceCommandParser.ParseResult? = null
        var bestScore = Double.NEGATIVE_INFINITY
        for ((rank, raw) in alternatives.withIndex()) {
            val trimmed = raw.trim()
            val normalized = normalize(raw)
            val guess = classify(trimmed, normalized)
            if (guess.command is VoiceCommand.Unknown) continue
            val score = guess.confidence - rank * 0.05
            if (score > bestScore) { best = guess; bestScore = score }
        }
        // Reached only when every alternative was Unknown. The fallback uses the raw first
        // alternative.
        return best ?: VoiceCommandParser.ParseResult(
            0.0, VoiceCommand.Unknown(alternatives.first()), alternatives.first())
    }

    /** The form both the spoken text and the cached voice words are matched in. */
    private fun normalize(raw: String): String {
        // ё is folded first because the range а-я does not include ё, and the class below would
        // otherwise blank it out. Hyphens and all other characters outside Cyrillic, the listed
        // Kazakh letters and digits become spaces, and runs of spaces collapse. For example,
        // "Ещё-раз!" becomes "еще раз".
        var normalized = raw.lowercase()
        normalized = normalized.replace('ё', 'е')
        normalized = normalized.replace('-', ' ')
        normalized = normalized.replace(Regex("[^а-яәғқңөұүһі0-9 ]"), " ").trim()
        normalized = normalized.replace(Regex("\\s+"), " ")
        return normalized
    }

    /**
     * Checks run in a fixed order and the first match wins, so reordering changes results. Because
     * matching is by substring, "сними фильтр" reaches ClearFilter before the photo trigger, which
     * also contains "сними". Confidence is 0.90 except for Search (0.85), a bare number (0.85) and
     * a weaker nav match (0.70).
     */
    private fun classify(original: String, t: String): VoiceCommandParser.ParseResult {
        val tokens = if (t.isBlank()) emptyList() else t.split(' ')
        fun r(confidence: Double, command: VoiceCommand) =
            VoiceCommandParser.ParseResult(confidence, command, original)
        if (t.isBlank()) return r(0.0, VoiceCommand.Unknown(original))

        // Cache phrases are tried before every built-in pattern, so they override it.
        cacheCommand(t)?.let { return r(0.90, it) }

        if (t == "команды" || t.contains("командалар") ||
            VoiceCommandParser.containsAny(arrayOf("что умеешь", "что ты умеешь", "что можешь"), t) ||
            (t.contains("команд") && VoiceCommandParser.containsAny(arrayOf("список", "какие", "покажи", "голосов", "тізім"), t)) ||
            (t.contains("тізім") && t.contains("команд"))) {
            return r(0.90, VoiceCommand.ShowCommands)
        }

        VoiceCommandParser.parseCommand(t)?.let { return r(0.90, it) }

        if (t.contains("фильтр") || t.contains("сүзг")) {
            if (VoiceCommandParser.containsAny(arrayOf("сброс", "сбрось", "сбросить", "очист", "убери", "убрать", "сними", "тазала", "өшір", "алып таста"), t)) {
                return r(0.90, VoiceCommand.ClearFilter)
            }
        }

        if (t == "весь список" || VoiceCommandParser.containsAny(arrayOf("покажи все", "показать все", "все записи", "сбросить фильтр", "барлығын көрсет", "бәрін көрсет"), t)) {
            return r(0.90, VoiceCommand.ClearFilter)
        }

        val preset: FilterPreset? = when {
            VoiceCommandParser.containsAny(arrayOf("без фото", "без фотограф", "без снимк", "суретсіз", "фотосыз"), t) -> FilterPreset.NO_PHOTO
            (VoiceCommandParser.containsAny(arrayOf("с фото", "с фотограф", "со снимк", "суретпен", "фотомен", "суреті бар"), t)) && !t.contains("без") -> FilterPreset.WITH_PHOTO
            VoiceCommandParser.containsAny(arrayOf("неотправл", "не отправл", "несдан", "не сдан", "жіберілмеген", "жіберілмей"), t) -> FilterPreset.UNSENT
            VoiceCommandParser.containsAny(arrayOf("не снят", "неснят", "без показан", "пуст", "алынба", "оқылма", "көрсеткішсіз"), t) -> FilterPreset.NOT_READ
            else -> null
        }
        if (preset != null) return r(0.90, VoiceCommand.ApplyFilter(preset))

        // With the first filler at index 0, the payload is the rest. At the last index, it is
        // everything before the filler. In the middle, only the words after it count: [a, F, b, c]
        // gives "b c". A lone filler word leaves an empty payload, so classification falls
        // through.
        val fillerIndex = tokens.indexOfFirst { VoiceCommandParser.isFiller(it) }
        if (fillerIndex != -1) {
            val payload = when (fillerIndex) {
                0 -> tokens.drop(1)
                tokens.lastIndex -> tokens.subList(0, fillerIndex)
                else -> tokens.drop(fillerIndex + 1)
            }
            val query = payload.joinToString(" ").trim()
            if (query.isNotBlank()) return r(0.85, VoiceCommand.Search(query))
        }

        // A number is accepted at 0.90 only alongside a reading keyword. Without one, it is caught
        // near the end at 0.85.
        if (VoiceCommandParser.containsAny(arrayOf("показан", "значен", "введи", "цифр", "көрсеткіш", "енгіз", "мән"), t)) {
            RussianNumberParser.parseRussianNumber(t)?.let { return r(0.90, VoiceCommand.SetReading(it)) }
        }

        if (VoiceCommandParser.containsAny(arrayOf("сохран", "запиши", "записать", "готово", "принято", "сақта", "дайын"), t)) {
            return r(0.90, VoiceCommand.SaveReading)
        }
        // Compared per token, so words that merely contain "ок" do not trigger a save.
        if (tokens.any { it == "ок" || it == "окей" }) return r(0.90, VoiceCommand.SaveReading)
        if (VoiceCommandParser.containsAny(arrayOf("предыдущ", "прошлый", "прошлая", "алдыңғы", "өткен"), t)) return r(0.90, VoiceCommand.Prev)
        if (VoiceCommandParser.containsAny(arrayOf("следующ", "дальше", "вперед", "вперёд", "келесі", "әрі қарай", "алға"), t)) return r(0.90, VoiceCommand.Next)
        if (VoiceCommandParser.containsAny(arrayOf("в начало", "в самое начало", "первая страниц", "в самый верх", "басына", "бірінші", "ең баст"), t)) return r(0.90, VoiceCommand.FirstItem)
        if (VoiceCommandParser.containsAny(arrayOf("в конец", "в самый конец", "последняя страниц", "соңына", "соңғы", "ең соң"), t)) return r(0.90, VoiceCommand.LastItem)

        val photoTrigger = VoiceCommandParser.containsAny(
            arrayOf("сфотограф", "сфотк", "сними", "снимок", "фотограф", "камер", "суретке", "түсір"), t)
        // The bare word "фото" is matched exactly because no trigger stem covers it.
        if (photoTrigger || t == "фото") return r(0.90, VoiceCommand.TakePhoto)

        if (VoiceCommandParser.containsAny(arrayOf("отправ", "сдай", "сдать", "передай", "передать", "жібер", "тапсыр"), t)) {
            return r(0.90, VoiceCommand.Send)
        }

        if (VoiceCommandParser.containsAny(arrayOf("синхрон", "обнови", "обновить", "жаңарт"), t) || (t.contains("загруз") && t.contains("данн"))) {
            return r(0.90, VoiceCommand.Sync)
        }

        if (VoiceCommandParser.containsAny(arrayOf("помощ", "справк", "подсказк", "хелп", "көмек", "анықтама"), t)) {
            return r(0.90, VoiceCommand.Help)
        }

        val isSingleWord = tokens.size == 1
        // The keyword sets are consulted only for one-word phrases.
        if (t.contains("подтверд") || (isSingleWord && VoiceCommandParser.keywordSet.contains(tokens.first()))) {
            return r(0.90, VoiceCommand.Confirm)
        }
        if (t.contains("отмен") || t.contains("не надо") || (isSingleWord && VoiceCommandParser.shortKeywordSet.contains(tokens.first()))) {
            return r(0.90, VoiceCommand.Cancel)
        }
        // Home is checked before Back, so a phrase matching both lists navigates home.
        if (VoiceCommandParser.containsAny(arrayOf("домой", "в меню", "главное меню", "на главную", "басты бет"), t) ||
            t == "меню" || t == "главная" || t == "мәзір" || t == "басты") {
            return r(0.90, VoiceCommand.Home)
        }
        if (VoiceCommandParser.containsAny(arrayOf("назад", "вернись", "вернуть", "закрой", "закрыть", "выйди", "выход", "артқа", "қайт", "жабу"), t)) {
            return r(0.90, VoiceCommand.Back)
        }

        // A true second component scores 0.90, otherwise 0.70. A 0.70 match at rank 0 loses to a
        // 0.90 match at rank 1, which scores 0.85.
        VoiceCommandParser.matchNavTarget(t)?.let { match ->
            return r(if (match.second) 0.90 else 0.70, VoiceCommand.Navigate(match.first))
        }

        RussianNumberParser.parseRussianNumber(t)?.let { return r(0.85, VoiceCommand.SetReading(it)) }

        return r(0.0, VoiceCommand.Unknown(original))
    }

    /**
     * Each cached phrase is normalized like the spoken text, so matching is a substring test
     * between normalized forms. The first key in the cache's iteration order with a matching
     * phrase wins. Blank phrases, raw or after normalization, are skipped.
     */
    private fun cacheCommand(t: String): VoiceCommand? {
        for ((key, phrases) in VoiceCommandParser.cache) {
            for (raw in phrases) {
                if (raw.isBlank()) continue
                val phrase = normalize(raw)
                if (phrase.isBlank()) continue
                if (t.contains(phrase)) {
                    commandForKey(key)?.let { return it }
                    // Unknown key: move on to the next entry.
                    break
                }
            }
        }
        return null
    }

    /**
     * Maps cache keys to commands. Any other key yields null, and cacheCommand ignores it.
     */
    private fun commandForKey(key: String): VoiceCommand? = when (key) {
        "save" -> VoiceCommand.SaveReading
        "photo" -> VoiceCommand.TakePhoto
        "send" -> VoiceCommand.Send
        "next" -> VoiceCommand.Next
        "prev" -> VoiceCommand.Prev
        "first" -> VoiceCommand.FirstItem
        "last" -> VoiceCommand.LastItem
        "sync" -> VoiceCommand.Sync
        "help" -> VoiceCommand.Help
        "confirm" -> VoiceCommand.Confirm
        "cancel" -> VoiceCommand.Cancel
        "home" -> VoiceCommand.Home
        "back" -> VoiceCommand.Back
        "exit" -> VoiceCommand.ExitApp
        "time" -> VoiceCommand.SpeakTime
        "week" -> VoiceCommand.SpeakWeek
        "show_commands" -> VoiceCommand.ShowCommands
        "last_payment" -> VoiceCommand.LastPayment
        "paid_today_list" -> VoiceCommand.PaidTodayList
        "paid_today_total" -> VoiceCommand.PaidTodayTotal
        "paid_month_total" -> VoiceCommand.PaidMonthTotal
        "call" -> VoiceCommand.CallSubscriber
        "flashlight_on" -> VoiceCommand.Flashlight(true)
        "flashlight_off" -> VoiceCommand.Flashlight(false)
        "dashboard" -> VoiceCommand.Navigate(NavTarget.DASHBOARD)
        "nasel" -> VoiceCommand.Navigate(NavTarget.NASEL)
        "neplat" -> VoiceCommand.Navigate(NavTarget.NEPLAT)
        "prom" -> VoiceCommand.Navigate(NavTarget.PROM)
        "svod" -> VoiceCommand.Navigate(NavTarget.SVOD)
        "journal" -> VoiceCommand.Navigate(NavTarget.JOURNAL)
        "messaging" -> VoiceCommand.Navigate(NavTarget.MESSAGING)
        "settings" -> VoiceCommand.Navigate(NavTarget.SETTINGS)
        "backup" -> VoiceCommand.Navigate(NavTarget.BACKUP)
        "filter_no_photo" -> VoiceCommand.ApplyFilter(FilterPreset.NO_PHOTO)
        "filter_with_photo" -> VoiceCommand.ApplyFilter(FilterPreset.WITH_PHOTO)
        "filter_unsent" -> VoiceCommand.ApplyFilter(FilterPreset.UNSENT)
        "filter_not_read" -> VoiceCommand.ApplyFilter(FilterPreset.NOT_READ)
        "clear_filter" -> VoiceCommand.ClearFilter
        else -> null
    }
}
