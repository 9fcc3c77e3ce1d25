/*
 * Tells whether two dates fall in the same month of the same year, using the default calendar and
 * time zone; a null date never matches.
 */
package com.alnotec.mobile.domain.usecase;

import java.util.Calendar;
import java.util.Date;

public final class ValidateReadingUseCase {
    public static boolean isSameMonth(Date date, Date date2) {
        if (date == null || date2 == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        // Fields 1 and 2 are YEAR and MONTH, so the same month in two different years does not
        // match.
        return calendar.get(1) == calendar2.get(1) && calendar.get(2) == calendar2.get(2);
    }
}
