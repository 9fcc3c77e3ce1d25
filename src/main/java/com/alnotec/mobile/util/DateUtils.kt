package com.alnotec.mobile.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Даты для экрана: "dd.MM.yyyy" и "dd.MM.yyyy HH:mm" в зоне устройства; нет даты — пустая строка.
 */
object DateUtils {
    private const val DATE_PATTERN = "dd.MM.yyyy"
    private const val DATE_TIME_PATTERN = "dd.MM.yyyy HH:mm"

    fun format(date: Date?): String =
        date?.let { SimpleDateFormat(DATE_PATTERN, Locale.US).format(it) } ?: ""

    fun formatDate(date: Date?): String = format(date)

    fun formatDateTime(date: Date): String = SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).format(date)
}
