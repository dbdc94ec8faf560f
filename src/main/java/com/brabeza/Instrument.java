package com.brabeza;

/**
 * The units a duration can be given in, in the order of the task panel's unit choices.
 */
public enum Instrument {
    /**
     * The order is the unit choices' order. getInstance depends on it.
     */
    MINUTES, HOURS, DAYS, WEEKS, MONTHS;

    /**
     * The index is the ordinal. An index out of range throws ArrayIndexOutOfBoundsException.
     */
    public static Instrument getInstance(int index) {
        return values()[index];
    }
}
