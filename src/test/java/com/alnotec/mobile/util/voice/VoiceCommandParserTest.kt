/*
 * Pins the text parsers behind voice commands: reading numbers given in digits and Russian words,
 * matching Russian and Kazakh phrases to commands, and fuzzy similarity. Every call is direct and
 * needs no Android runtime.
 */
package com.alnotec.mobile.util.voice

import com.alnotec.mobile.util.voice.RussianNumberParser.parseRussianNumber
import com.alnotec.mobile.util.voice.VoiceCommandParser.parseCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class VoiceCommandParserTest {

    @Test
    fun readsNumbersInDigitsAndWords() {
        assertEquals(847, parseRussianNumber("восемьсот сорок семь"))
        // Words for single digits are read as a digit string, so 8, 4, 7 gives 847, while the line
        // above sums 800 + 40 + 7.
        assertEquals(847, parseRussianNumber("восемь четыре семь"))
        assertEquals(807, parseRussianNumber("восемь ноль семь"))
        // тысячи scales what comes before it: 2 × 1000 + 20 + 4 = 2024.
        assertEquals(2024, parseRussianNumber("две тысячи двадцать четыре"))
        // Digits and words mix inside a sentence and the other words are skipped: 5 тысяч is 5000,
        // and adding пятьсот gives 5500.
        assertEquals(5500, parseRussianNumber("долг свыше 5 тысяч пятьсот рублей"))
        assertEquals(1234, parseRussianNumber("1 234"))
        assertEquals(0, parseRussianNumber("ноль"))
        assertNull(parseRussianNumber("сколько времени"))
        // Eleven nines exceed Int's maximum of 2147483647, so the result is null rather than a
        // wrapped value.
        assertNull(parseRussianNumber("99999999999"))
    }

    @Test
    fun answersTimeDateWeekdayAndWeekPhrases() {
        assertEquals(VoiceCommand.SpeakTime, parseCommand("который час"))
        assertEquals(VoiceCommand.SpeakTime, parseCommand("сағат неше"))
        assertEquals(VoiceCommand.SpeakDate, parseCommand("какое число сегодня"))
        assertEquals(VoiceCommand.SpeakDate, parseCommand("бүгінгі күн"))
        assertEquals(VoiceCommand.SpeakWeekday, parseCommand("скажи какой сегодня день"))
        assertEquals(VoiceCommand.SpeakWeekday, parseCommand("бүгін қай күн"))
        assertEquals(VoiceCommand.SpeakWeek, parseCommand("номер недели"))
    }

    @Test
    fun searchesAnAccountByDigitsOrSpokenNumber() {
        assertEquals(VoiceCommand.SearchAccount("4521"), parseCommand("жеке шот 4521"))
        assertEquals(VoiceCommand.SearchAccount("45"), parseCommand("жеке шот сорок пять"))
        assertNull(parseCommand("жеке шот"))
    }

    @Test
    fun keywordsThatStandEmptyMatchNothing() {
        assertNull(parseCommand("что угодно 5"))
        assertNull(VoiceCommandParser.matchNavTarget("что угодно"))
        assertFalse(VoiceCommandParser.isFiller("что"))
        // An empty keyword does not count as contained, although String.contains with an empty
        // string is true for every string.
        assertFalse(VoiceCommandParser.containsAny(arrayOf(""), "что угодно"))
    }

    @Test
    fun fuzzyMatchToleratesRecognitionSlips() {
        assertTrue(FuzzyMatch.isFuzzyMatch("синхронизаця", "синхронизация", 0.80))
        assertTrue(FuzzyMatch.isFuzzyMatch("абвгд", "абвгж", 0.80))
        // One differing letter in five passes at 0.80, while one in four fails even at the lower
        // 0.78.
        assertFalse(FuzzyMatch.isFuzzyMatch("абвг", "абвж", 0.78))
        assertFalse(FuzzyMatch.isFuzzyMatch("сохрани", "синхронизация", 0.80))
        assertFalse(FuzzyMatch.isFuzzyMatch("абвг", "", 0.0))
    }
}
