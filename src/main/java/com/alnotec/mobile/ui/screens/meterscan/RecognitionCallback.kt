/*
 * Turns one ML Kit text result into a meter reading, serial and brand, smooths each through the
 * view model's stability buffers and writes the outcome into its UI state. Nothing is parsed while
 * that state is frozen. Words are taken element by element, and only those whose bounding box
 * meets the optional region of interest are used. A reading that holds 90% confidence or more gets
 * a start timestamp in the state.
 */
package com.alnotec.mobile.ui.screens.meterscan

import android.graphics.Rect
import com.google.mlkit.vision.text.Text
import kotlinx.coroutines.flow.update

internal class RecognitionCallback(private val viewModel: MeterScanViewModel) :
    (Text, Rect?) -> Unit {
    override fun invoke(text: Text, roi: Rect?) {
        // Пока состояние заморожено — НЕ парсим новые кадры
        if (viewModel.mutableUiState.value.frozen) return

        val brands = viewModel.brands
        val roughItems = text.textBlocks
            .flatMap { it.lines }
            .flatMap { it.elements }
            .mapNotNull { elem ->
                val box = elem.boundingBox ?: return@mapNotNull null
                // A null region keeps every word that has a box.
                if (roi != null && !Rect.intersects(roi, box)) return@mapNotNull null
                MeterRecognizer.Item(elem.text, box, box.height())
            }

        // Keeps the digits of each word, with its box height, when there are 5 to 8 of them, so
        // "0123.45" becomes "012345". The tallest candidate wins below, and the first one wins on
        // a tie.
        val digitCandidates = roughItems
            // убираем всё, кроме цифр
            .mapNotNull { item ->
                val only = item.text.filter { it.isDigit() }
                // фильтруем по длине
                if (only.length in 5..8) only to item.height else null
            }

        // Из списка берём самый высокий
        val reading = digitCandidates
            .maxByOrNull { it.second }
            ?.first
        val serial = run {
            for ((idx, it) in roughItems.withIndex()) {
                // Each word is checked against the prefixed pattern before the label check in the
                // same pass, so the earliest matching word wins.
                val maybe = MeterRecognizer.SERIAL_WITH_PREFIX.find(it.text)?.groupValues?.get(1)
                if (maybe != null) return@run maybe

                val label = it.text.trim()
                if (label == "№" || label.startsWith("No") || label == "#") {
                    if (idx + 1 < roughItems.size) {
                        val next = roughItems[idx + 1].text
                        // Keeps ASCII letters, digits and hyphens, so "AB-12 345" gives
                        // "AB-12345", which is 8 long and accepted.
                        val cleaned = next.replace(Regex("[^A-Za-z0-9-]"), "")
                        if (cleaned.length in 5..16) return@run cleaned
                    }
                }
            }
            // запасной шаблон, если ничего не нашли
            for (it in roughItems) {
                val maybe = MeterRecognizer.SERIAL_BARE.find(it.text)?.groupValues?.get(1)
                if (maybe != null) return@run maybe
            }
            null
        }
        val brand = run {
            // Words are joined with spaces so a name split across words still matches. Longest
            // names go first so a longer name beats a shorter one it contains.
            val low = roughItems.joinToString(" ", transform = ItemTextSelector()).lowercase()
            // сортируем бренды по убыванию длины, чтобы 
            // более длинные совпадения проверялись первыми
            val sorted = brands
                .sortedByDescending { it.length }

            // ищем среди них первое совпадение
            sorted.firstOrNull { b ->
                if (b.length < 3) return@firstOrNull false
                low.contains(b.lowercase())
            }
        }
        val result = MeterRecognizer.Result(reading = reading, serial = serial, brand = brand)

        // Применяем стабилизацию к распознанным значениям
        val readingStab = viewModel.readingStability.mostFrequent(reading)
        val serialStab = viewModel.serialStability.mostFrequent(serial)
        val brandStab = viewModel.brandStability.mostFrequent(brand)

        val nowMs = System.currentTimeMillis()
        // Обновляем UI state с стабилизированными значениями
        viewModel.mutableUiState.update { state ->
            val conf = readingStab.second
            val hasHi = conf >= 90
            // The start time is set on the first high-confidence frame and kept while confidence
            // stays high.
            val newHiSince = if (hasHi && state.highConfidenceSinceMs == null) nowMs else state.highConfidenceSinceMs
            state.copy(
                reading = readingStab.first ?: result.reading,
                readingConfidence = readingStab.second,
                serial = serialStab.first ?: result.serial,
                serialConfidence = serialStab.second,
                brand = brandStab.first ?: result.brand,
                brandConfidence = brandStab.second,
                highConfidenceSinceMs = if (hasHi) newHiSince else null // сбрасываем окно, если упали ниже порога
            )
        }
    }
}
