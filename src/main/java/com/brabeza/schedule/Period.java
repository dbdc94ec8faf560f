package com.brabeza.schedule;

import java.util.Date;

/**
 * The span of time the open document covers, and the lengths of time a date can be shown with.
 */
public class Period {

    public static final int DAY = 0;

    private static Date start = new Date();
    /**
     * Starts as an empty span that ends where it begins.
     */
    private static Date end = start;

    public static Date getStart() {
        return start;
    }

    public static Date getEnd() {
        return end;
    }

    static void setSpan(Date from, Date till) {
        // A null from means now. A null till ends the span at its start.
        start = from == null ? new Date() : from;
        end = till == null ? start : till;
    }
}
