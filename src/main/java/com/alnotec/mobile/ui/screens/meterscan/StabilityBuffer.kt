/*
 * Keeps the last capacity values and returns the most frequent non-null one once it reaches
 * threshold hits.
 */
package com.alnotec.mobile.ui.screens.meterscan

import kotlin.collections.ArrayDeque

class StabilityBuffer<T>(private val capacity: Int, private val threshold: Int) {
    private val window = ArrayDeque<T?>()

    fun mostFrequent(value: T?): Pair<T?, Int> {
        window.addLast(value)
        if (window.size > capacity) window.removeFirst()
        val counts = window.filterNotNull().groupingBy { it }.eachCount()
        val topEntry = counts.maxByOrNull { it.value } ?: return null to 0
        // Divides by capacity, not by window size, so 3 hits with capacity 10 give 30.
        val pct = (topEntry.value * 100) / capacity
        return if (topEntry.value >= threshold) topEntry.key to pct else null to pct
    }
}
