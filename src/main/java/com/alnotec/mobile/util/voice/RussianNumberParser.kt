package com.alnotec.mobile.util.voice

/**
 * Reads the first number in a phrase, written in digits or in Russian words:
 * "847", "показание 847", "восемьсот сорок семь", "две тысячи двадцать четыре", "5 тысяч".
 */
object RussianNumberParser {

    private val units = mapOf(
        "ноль" to 0, "нуль" to 0,
        "один" to 1, "одна" to 1, "одно" to 1, "одну" to 1,
        "два" to 2, "две" to 2, "три" to 3, "четыре" to 4, "пять" to 5,
        "шесть" to 6, "семь" to 7, "восемь" to 8, "девять" to 9,
        "десять" to 10, "одиннадцать" to 11, "двенадцать" to 12, "тринадцать" to 13,
        "четырнадцать" to 14, "пятнадцать" to 15, "шестнадцать" to 16, "семнадцать" to 17,
        "восемнадцать" to 18, "девятнадцать" to 19,
        "двадцать" to 20, "тридцать" to 30, "сорок" to 40, "пятьдесят" to 50,
        "шестьдесят" to 60, "семьдесят" to 70, "восемьдесят" to 80, "девяносто" to 90,
        "сто" to 100, "двести" to 200, "триста" to 300, "четыреста" to 400, "пятьсот" to 500,
        "шестьсот" to 600, "семьсот" to 700, "восемьсот" to 800, "девятьсот" to 900,
    )

    private val multipliers = mapOf(
        "тысяча" to 1_000L, "тысячи" to 1_000L, "тысяч" to 1_000L, "тысячу" to 1_000L,
        "миллион" to 1_000_000L, "миллиона" to 1_000_000L, "миллионов" to 1_000_000L,
    )

    /**
     * Parts are added while each fits below the last one ("сто двадцать пять" is 125); a part that
     * doesn't fit is appended in digits, so "восемь четыре семь" and "1 234" read as 847 and 1234.
     * The number ends at the first other word. Null when the phrase holds no number or it exceeds Int.
     */
    fun parseRussianNumber(text: String): Int? {
        val tokens = text.lowercase().replace('ё', 'е')
            .split(Regex("[\\s-]+"))
            .map { it.trim { c -> !c.isLetterOrDigit() } }
            .filter { it.isNotEmpty() }
        var found = false
        var total = 0L
        var current = 0L
        var zeroTail = false
        for (token in tokens) {
            val value = if (token.all { it.isDigit() }) token.toLongOrNull() else units[token]?.toLong()
            val multiplier = multipliers[token]
            when {
                value != null -> {
                    if (value > Int.MAX_VALUE) return null
                    val place = pow10(digits(value))
                    current = when {
                        !zeroTail && current % place == 0L -> current + value
                        current > Int.MAX_VALUE / place -> return null
                        else -> current * place + value
                    }
                    zeroTail = value == 0L
                    found = true
                }
                multiplier != null -> {
                    total += (if (current == 0L) 1L else current) * multiplier
                    current = 0L
                    zeroTail = false
                    found = true
                }
                found -> break
            }
            if (total + current > Int.MAX_VALUE) return null
        }
        return if (found) (total + current).toInt() else null
    }

    private fun digits(value: Long): Int = if (value == 0L) 1 else value.toString().length

    private fun pow10(n: Int): Long {
        var r = 1L
        repeat(n) { r *= 10 }
        return r
    }
}
