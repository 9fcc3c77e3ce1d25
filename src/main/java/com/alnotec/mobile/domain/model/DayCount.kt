/*
 * Pairs a day value with an integer count for that day.
 */
package com.alnotec.mobile.domain.model

data class DayCount(
    val day: Int,
    val count: Int
)
