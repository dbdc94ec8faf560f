package com.brabeza.schedule;

/**
 * The two patterns of a date format: the first for the day-first order, the second for the other one.
 */
public class FormatPair {

    private final String first;
    private final String second;

    /**
     * key is not kept.
     */
    public FormatPair(String first, String second, int key) {
        this.first = first;
        this.second = second;
    }

    /**
     * @return the second pattern when the text names it, else the first
     */
    public String choose(String text) {
        // text must not be null. Any text other than the second pattern gives the first.
        return text.equals(second) ? second : first;
    }
}
