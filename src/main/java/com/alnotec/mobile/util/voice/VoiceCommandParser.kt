/*
 * Maps recognized speech text to a VoiceCommand by testing it against keyword lists in a fixed
 * order. parseCommand runs a cascade of sections and returns the command of the first section
 * whose conditions hold, or null when none do. Search commands take their number from
 * extractNumber, which prefers digits and falls back to RussianNumberParser. Refresh commands
 * resolve a screen through matchNavTarget, which tries substring keywords before fuzzy single-word
 * matching. Apart from the cache field, the object holds only read-only data, so calls can come in
 * any order.
 */
package com.alnotec.mobile.util.voice

object VoiceCommandParser {

    /**
     * Carries a parsed command together with its confidence score and the text it was recognized
     * from.
     */
    data class ParseResult(
        val confidence: Double,
        val command: VoiceCommand,
        val recognizedText: String,
    )

    val keywordSet = setOf(
        "", "", "", "",
        "", "", "", "",
    )

    val shortKeywordSet = setOf(
        "", "", "",
    )

    @Volatile
    var cache: Map<String, List<String>> = emptyMap()

    // Stopwords and filler words
    private val stopWords = setOf(
        "", "", "", "", "",
        "", "", "", "", "",
        "", "", "", "", "",
        "",
    )

    private val fillerWords = listOf(
        "", "", "", "", "",
        "", "", "", "", "",
        "", "",
    )

    /**
     * True as soon as one keyword occurs in input. It uses this object's own contains, so a blank
     * keyword never counts as a hit.
     */
    private fun containsAny(input: String, keywords: Array<String>): Boolean {
        return keywords.any { input.contains(it) }
    }

    /**
     * Public overload with the arguments swapped (keywords first), which delegates to the private
     * version.
     */
    fun containsAny(keywords: Array<String>, text: String): Boolean = containsAny(text, keywords)

    // A keyword that stands empty matches nothing: contains("") and startsWith("") are true for
    // every string. These shadow the library functions for every test in this object.
    private operator fun String.contains(keyword: String): Boolean =
        keyword.isNotEmpty() && indexOf(keyword) >= 0

    private fun String.startsWith(prefix: String): Boolean =
        prefix.isNotEmpty() && regionMatches(0, prefix, 0, prefix.length)

    // Nav target keyword sets
    private val navKeywords: List<Pair<NavTarget, List<String>>> = listOf(
        NavTarget.NEPLAT to listOf(
            "", "", "", "",
            "", "",
        ),
        NavTarget.DASHBOARD to listOf(
            "", "", "", "",
        ),
        NavTarget.MESSAGING to listOf(
            "", "", "", "",
            "",
        ),
        NavTarget.SETTINGS to listOf(
            "", "", "", "",
            "",
        ),
        NavTarget.JOURNAL to listOf(
            "",
        ),
        NavTarget.BACKUP to listOf(
            "", "", "", "",
            "", "",
        ),
        NavTarget.SVOD to listOf(
            "", "", "", "",
        ),
        NavTarget.PROM to listOf(
            "", "", "", "",
            "", "", "",
        ),
        NavTarget.NASEL to listOf(
            "", "", "", "",
            "", "",
        ),
    )

    // Nav target keyword sets for fuzzy matching
    private val fuzzyNavKeywords: List<Pair<NavTarget, List<String>>> = listOf(
        NavTarget.NEPLAT to listOf("", "", ""),
        NavTarget.DASHBOARD to listOf("", ""),
        NavTarget.MESSAGING to listOf("", "", ""),
        NavTarget.SETTINGS to listOf("", "", ""),
        NavTarget.JOURNAL to listOf(""),
        NavTarget.BACKUP to listOf("", ""),
        NavTarget.SVOD to listOf("", ""),
        NavTarget.PROM to listOf("", "", ""),
        NavTarget.NASEL to listOf("", "", ""),
    )

    /**
     * Returns the screen and a flag: true for a direct substring hit, false for a fuzzy hit.
     * Returns null when neither pass finds a target.
     */
    fun matchNavTarget(input: String): Pair<NavTarget, Boolean>? {
        // Direct match first
        for ((target, keywords) in navKeywords) {
            // Targets are tried in list order, and the first target with any contained keyword
            // wins. A phrase that holds keywords of two screens therefore resolves to the earlier
            // entry.
            if (keywords.any { input.contains(it) }) {
                return target to true
            }
        }
        // Fuzzy match second
        val words = input.split(' ')
        // The fuzzy pass compares each space-separated word of the input with each fuzzy keyword
        // at a 0.80 threshold. A keyword in the middle of a word can only be found by the direct
        // pass above.
        for ((target, keywords) in fuzzyNavKeywords) {
            val isMatch = keywords.any { keyword ->
                words.any { word -> FuzzyMatch.isFuzzyMatch(word, keyword, 0.80) }
            }
            if (isMatch) return target to false
        }
        return null
    }

    /**
     * Sections run top to bottom and each return ends the search, so moving a section changes
     * which command wins for overlapping phrases. Some sections only return when a number or
     * screen is found and otherwise fall through to later sections.
     */
    fun parseCommand(input: String): VoiceCommand? {
        // Splitting on a single space means repeated spaces yield extra empty tokens. The tests
        // below that use words compare whole tokens, not substrings.
        val words = input.split(' ')

        // ==================== FLASHLIGHT ====================
        if ("" in input || "" in input) {
            // The lamp is switched on unless one of the off words is also present.
            val isOff = containsAny(input, arrayOf("", "", "", "", "", ""))
            return VoiceCommand.Flashlight(on = !isOff)
        }

        // ==================== LANGUAGE ====================
        if (containsAny(input, arrayOf("", "", ""))) {
            // If neither language group matches, parsing continues with the sections below instead
            // of returning.
            if (containsAny(input, arrayOf("", ""))) return VoiceCommand.SwitchLanguage("kk")
            if (containsAny(input, arrayOf("", ""))) return VoiceCommand.SwitchLanguage("")
        }

        // ==================== JOKE ====================
        if (containsAny(input, arrayOf("", "", "", "", "", "", "", "", "", ""))) {
            return VoiceCommand.TellJoke
        }

        // ==================== EXIT ====================
        if (containsAny(input, arrayOf("", "", "")) &&
            containsAny(input, arrayOf("", "", "", "", ""))
        ) return VoiceCommand.ExitApp
        // Besides the two-part match above, a single keyword or an exact whole-input match also
        // exits.
        if (containsAny(input, arrayOf("", "", "", "", "", "")) || input == "") return VoiceCommand.ExitApp

        // ==================== TIME ====================
        if (containsAny(input, arrayOf(
            "\u0441\u043a\u043e\u043b\u044c\u043a\u043e \u0432\u0440\u0435\u043c\u0435\u043d\u0438", "\u043a\u043e\u0442\u043e\u0440\u044b\u0439 \u0447\u0430\u0441",
            "\u0442\u0435\u043a\u0443\u0449\u0435\u0435 \u0432\u0440\u0435\u043c\u044f", "\u043a\u0430\u043a\u043e\u0435 \u0432\u0440\u0435\u043c\u044f",
            "\u0441\u043a\u043e\u043b\u044c\u043a\u043e \u0432\u0440\u0435\u043c\u044f", "\u0441\u0430\u0493\u0430\u0442 \u043d\u0435\u0448\u0435", "",
        )) || input == ""
        ) return VoiceCommand.SpeakTime

        // ==================== DATE ====================
        if (containsAny(input, arrayOf(
            "\u043a\u0430\u043a\u043e\u0435 \u0447\u0438\u0441\u043b\u043e", "\u043a\u0430\u043a\u0430\u044f \u0434\u0430\u0442\u0430",
            "\u0441\u0435\u0433\u043e\u0434\u043d\u044f \u0447\u0438\u0441\u043b\u043e", "\u0447\u0438\u0441\u043b\u043e \u0441\u0435\u0433\u043e\u0434\u043d\u044f",
            "\u0441\u0435\u0433\u043e\u0434\u043d\u044f\u0448\u043d\u044f\u044f \u0434\u0430\u0442\u0430", "\u0442\u0435\u043a\u0443\u0449\u0430\u044f \u0434\u0430\u0442\u0430",
            "\u0441\u0435\u0433\u043e\u0434\u043d\u044f \u0434\u0430\u0442\u0430", "\u049b\u0430\u043d\u0434\u0430\u0439 \u043a\u04af\u043d", "\u0431\u04af\u0433\u0456\u043d \u049b\u0430\u043d\u0434\u0430\u0439", "\u0431\u04af\u0433\u0456\u043d\u0433\u0456 \u043a\u04af\u043d",
        )) || input == "" || input == "") return VoiceCommand.SpeakDate

        // ==================== DAY OF WEEK ====================
        if (containsAny(input, arrayOf(
            "\u043a\u0430\u043a\u043e\u0439 \u0434\u0435\u043d\u044c", "\u043a\u0430\u043a\u043e\u0439 \u0441\u0435\u0433\u043e\u0434\u043d\u044f \u0434\u0435\u043d\u044c", "\u0441\u0435\u0433\u043e\u0434\u043d\u044f \u043a\u0430\u043a\u043e\u0439 \u0434\u0435\u043d\u044c",
            "\u0434\u0435\u043d\u044c \u043d\u0435\u0434\u0435\u043b\u0438", "\u043a\u0430\u043a\u043e\u0439 \u043d\u044b\u043d\u0447\u0435 \u0434\u0435\u043d\u044c",
            "\u0447\u0442\u043e \u0437\u0430 \u0434\u0435\u043d\u044c", "\u049b\u0430\u0439 \u043a\u04af\u043d",
            "\u0430\u043f\u0442\u0430 \u043a\u04af\u043d\u0456", "\u0431\u04af\u0433\u0456\u043d \u049b\u0430\u0439",
        )) || input == "") return VoiceCommand.SpeakWeekday

        // ==================== WEEK NUMBER ====================
        if (containsAny(input, arrayOf(
            "\u043a\u0430\u043a\u0430\u044f \u043d\u0435\u0434\u0435\u043b\u044f", "\u043d\u0435\u0434\u0435\u043b\u044f \u043a\u0430\u043a\u0430\u044f",
            "\u043d\u043e\u043c\u0435\u0440 \u043d\u0435\u0434\u0435\u043b\u0438", "\u043a\u043e\u0442\u043e\u0440\u0430\u044f \u043d\u0435\u0434\u0435\u043b\u044f",
        )) || input == "") return VoiceCommand.SpeakWeek
        if (words.any { it == "" }) return VoiceCommand.SpeakWeek

        // ==================== INTERNET CHECK ====================
        if (containsAny(input, arrayOf(
            "", "",
        )) || ("" in input &&
                    containsAny(input, arrayOf("", "", "")))
        ) return VoiceCommand.InternetCheck

        // ==================== CONNECTION CHECK ====================
        if (containsAny(input, arrayOf("", "", "",
        ))) return VoiceCommand.ConnectionCheck

        // ==================== CALL SUBSCRIBER ====================
        if (containsAny(input, arrayOf("", "", "",
            "", "", ""))) return VoiceCommand.CallSubscriber

        // ==================== SEARCH FACTORY ====================
        if (containsAny(input, arrayOf("", "",
        ))) {
            // With no digits and no spoken number the section is skipped, and the phrase can still
            // match a later search.
            val factory = extractNumber(input)
            if (factory != null) return VoiceCommand.SearchFactory(factory)
        }

        // ==================== SEARCH ACCOUNT ====================
        if (containsAny(input, arrayOf("", "\u0436\u0435\u043a\u0435 \u0448\u043e\u0442",
        )) && "" !in input) {
            // This branch is skipped whenever the excluded keyword appears, so such phrases reach
            // the phone and later checks instead.
            val account = extractNumber(input)
            if (account != null) return VoiceCommand.SearchAccount(account)
        }

        // ==================== SEARCH PHONE ====================
        if (containsAny(input, arrayOf("", "", "", "",
        ))) {
            val phone = extractNumber(input)
            if (phone != null) return VoiceCommand.SearchPhone(phone)
        }

        // ==================== SEARCH HOUSE ====================
        for (word in words) {
            // Only the first trigger word matters. If no number is found, break stops the loop and
            // parsing moves on to the address section.
            if (word == "" || word == "" || word == "" || word == "") {
                val house = extractNumber(input)
                if (house != null) return VoiceCommand.SearchHouse(house)
                break
            }
        }

        // ==================== SEARCH ADDRESS ====================
        if (containsAny(input, arrayOf("", "", "", "",
        ))) {
            val streetTokens = listOf("", "", "", "")
            // Finds the first word that contains any street token. Only the words after it form
            // the address.
            val streetIdx = words.indexOfFirst { w -> streetTokens.any { w.contains(it) } }
            if (streetIdx != -1) {
                // Filler words (fuzzy or by prefix) and exact stopwords are removed. For example,
                // words [a, street-token word, b, filler, c] give "b c". An empty result lets
                // parsing continue.
                val rawAddressTail = words.drop(streetIdx + 1)
                    .filter { w -> !isFiller(w) && !stopWords.contains(w) }
                    .joinToString(" ")
                    .trim()
                if (rawAddressTail.isNotBlank()) return VoiceCommand.SearchAddress(rawAddressTail)
            }
        }

        // ==================== REFRESH DATA ====================
        if (containsAny(input, arrayOf("", "", "",
        ))) {
            // A refresh is returned only when a screen is recognized, either directly or fuzzily.
            // Otherwise the phrase falls through.
            val navMatch = matchNavTarget(input)
            if (navMatch != null) return VoiceCommand.RefreshData(navMatch.first)
        }

        // ==================== DISCONNECTED LIST ====================
        if (containsAny(input, arrayOf("", "", "",
        )) || ("" in input &&
                    containsAny(input, arrayOf("", "", "", "", "")))
        ) {
            return VoiceCommand.DisconnectedList
        }

        // ==================== NO METER LIST ====================
        if (containsAny(input, arrayOf("", "", "", "", "", "",
        ))) {
            return VoiceCommand.NoMeterList
        }

        // ==================== VOICE CONTROL FILTERS ====================
        val threshold = RussianNumberParser.parseRussianNumber(input)
        // The threshold is parsed once from the whole input and shared by every filter below.
        // isMore and isLess only record which comparison words occur.
        val isMore = containsAny(input, arrayOf("", "", "", "", ""))
        val isLess = containsAny(input, arrayOf("", "", "", "", ""))

        // Without a threshold, or with neither comparison word, this section returns nothing and
        // the input falls through to the later filters.
        if (containsAny(input, arrayOf("", "", "",))) {
            if (threshold != null) {
                if (isMore) return VoiceCommand.DebtOver(threshold)
                if (isLess) return VoiceCommand.DebtEquals(threshold)
            }
        }

        // A consumption filter needs all three: a parsed number, a "more" word and a consumption
        // keyword.
        if (threshold != null && isMore &&
            containsAny(input, arrayOf("", "", "", ""))) {
            return VoiceCommand.ConsumptionOver(threshold)
        }

        // Spaces are removed first so that a keyword recognized as separate words still matches.
        if ((input.replace(" ", "").contains("")) ||
            "" in input) {
            val numStr = extractNumber(input)
            // toIntOrNull turns a digit string longer than Int can hold into null. For example,
            // concatenated digits "12345678901" skip this filter.
            numStr?.toIntOrNull()?.let { return VoiceCommand.FilterOwm(it) }
        }

        // Inside the payment group the priority is: threshold with a "more" word, then last
        // payment, then month total, then today's list, then today's total. If nothing matches,
        // the method returns null.
        if (containsAny(input, arrayOf("", "", "", "", ""))) {
            if (threshold != null && isMore) {
                return VoiceCommand.PaidOver(threshold)
            }

            if (containsAny(input, arrayOf("", "", "", ""))
                || "" in input) {
                return VoiceCommand.LastPayment
            }

            if (containsAny(input, arrayOf("", ""))) {
                return VoiceCommand.PaidMonthTotal
            }
            if (words.any { it == "" }) {
                return VoiceCommand.PaidMonthTotal
            }

            if (containsAny(input, arrayOf("", "", "", "", ""))) {
                return VoiceCommand.PaidTodayList
            }

            if (containsAny(input, arrayOf("", "", "", "", "", "", "", "", ""))) {
                return VoiceCommand.PaidTodayTotal
            }

            if (containsAny(input, arrayOf("", ""))) {
                return VoiceCommand.PaidTodayTotal
            }
        }

        return null
    }

    // ==================== HELPERS ====================

    private fun extractNumber(input: String): String? {
        // Every digit run in the input is joined with no separator, so "a 12 b 34" yields "1234",
        // not "12".
        val digitMatch = Regex("[0-9]+").findAll(input).joinToString("") { it.value }
        if (digitMatch.isNotEmpty()) return digitMatch
        // Reached only when the input has no ASCII digits. The parsed spoken number is returned as
        // text, or null if parsing fails.
        val spoken = RussianNumberParser.parseRussianNumber(input)
        return spoken?.toString()
    }

    /**
     * A word is filler if it fuzzily matches any filler word at a 0.78 threshold or starts with
     * one of the listed prefixes.
     */
    fun isFiller(word: String): Boolean {
        if (fillerWords.any { FuzzyMatch.isFuzzyMatch(word, it, 0.78) }) return true
        // These calls use this object's startsWith, which never matches a blank prefix.
        return word.startsWith("") ||
                word.startsWith("") ||
                        word.startsWith("") ||
                word.startsWith("")
    }
}
