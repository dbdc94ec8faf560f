package com.brabeza.schedule;

import java.util.Date;

/**
 * A date to show in the grid. The period (a Period constant) it is made with is the length of time
 * around it; the grid scrolls to the date alone.
 */
public class DateValue {

    private final Date date;

    public DateValue(Date date, int period) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
