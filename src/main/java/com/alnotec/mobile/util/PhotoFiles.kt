package com.alnotec.mobile.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Имена файлов фото: `<wcode>_dd_MM_yy.jpg_` (в конце всегда «_»).
 */
object PhotoFiles {
    /** Группы: 1 — wcode, 2 — месяц MM, 3 — год yy. */
    val PATTERN = Regex("""^(\d+)_\d{2}_(\d{2})_(\d{2})\.jpg_?$""")

    /** Имя фото счётчика [wcode] за дату [date]; без даты — за сегодня. */
    fun fileName(wcode: Int, date: Date?): String =
        "${wcode}_${SimpleDateFormat("dd_MM_yy", Locale.US).format(date ?: Date())}.jpg_"
}
