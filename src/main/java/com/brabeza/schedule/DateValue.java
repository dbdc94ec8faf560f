package com.brabeza.schedule;

import java.util.Date;

/**
 * A date to show in the grid, with the length of time around it (a Period constant).
 */
public class DateValue {

    private final Date date;
    private final int period;

    public DateValue(Date date, int period) {
        this.date = date;
        this.period = period;
    }

    public Date getDate() {
        return date;
    }

    public int getPeriod() {
        return period;
    }
}
