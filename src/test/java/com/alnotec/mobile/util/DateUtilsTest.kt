/*
 * Checks DateUtils' day.month.year and day.month.year hour:minute formats, and that a null date
 * gives an empty string; Calendar months are zero-based, hence the MARCH constant.
 */
package com.alnotec.mobile.util

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar
import java.util.GregorianCalendar

class DateUtilsTest {
    @Test
    fun screenDatesAndMissingDate() {
        val d = GregorianCalendar(2024, Calendar.MARCH, 5, 14, 7).time
        assertEquals("05.03.2024", DateUtils.format(d))
        assertEquals("05.03.2024", DateUtils.formatDate(d))
        assertEquals("", DateUtils.formatDate(null))
        assertEquals("05.03.2024 14:07", DateUtils.formatDateTime(d))
    }
}
