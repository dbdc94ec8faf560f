/*
 * Wraps a Duration and prints its hours for a grid cell, whole numbers without a fraction.
 */
package com.brabeza.schedule;

import com.brabeza.Duration;

/**
 * The hours shown in one cell of the grid.
 */
public class Amount {

    private final Duration duration;

    public Amount(Duration duration) {
        this.duration = duration;
    }

    public double getHours() {
        return duration.getHours();
    }

    @Override
    public String toString() {
        double hours = getHours();
        // 8.0 hours prints as 8, while 7.5 prints as 7.50, using two places and the default
        // locale's decimal mark.
        return hours == Math.rint(hours) ? Long.toString((long) hours) : String.format("%.2f", hours);
    }
}
