package com.brabeza;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A row of hours: the work of one resource on one task, day by day.
 */
public class Item {

    private final FilterState task;
    private final String resource;
    /**
     * The TreeMap keeps days ascending, so hours are written in date order.
     */
    private final SortedMap<Long, Double> hours = new TreeMap<Long, Double>();

    public Item(FilterState task, String resource) {
        this.task = task;
        this.resource = resource;
    }

    public FilterState getTask() {
        return task;
    }

    public String getResource() {
        return resource;
    }

    /**
     * @return hours by the start of their day, in milliseconds
     */
    public SortedMap<Long, Double> getHours() {
        return hours;
    }

    public void addHours(long dayMillis, double value) {
        Double old = hours.get(dayMillis);
        // Hours for the same day add up, e.g. 3 and 5 give 8.
        hours.put(dayMillis, old == null ? value : old + value);
    }
}
