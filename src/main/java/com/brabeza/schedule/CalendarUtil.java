package com.brabeza.schedule;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Moves dates to the start of their day, month or quarter.
 */
public class CalendarUtil {

    /**
     * Clears the time of day and, when toMonth is set, the day of the month: where a column of the grid begins.
     */
    public static void truncate(GregorianCalendar date, boolean toMonth) {
        if (toMonth) {
            date.set(Calendar.DAY_OF_MONTH, 1);
        }
        // Midnight in the calendar's own time zone, so the result depends on that zone.
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
    }

    /**
     * @param month0 a month, 0 for January
     * @return its quarter, 1 to 4
     */
    public static int quarterOf(int month0) {
        // Example: months 0 to 2 give 1, and 11 (December) gives 4.
        return month0 / 3 + 1;
    }
}
