package com.brabeza.schedule;

/**
 * Hands a calendar address to the desktop opener.
 */
public class CalendarSourceHandler {

    public void handle(String path) {
        // A new validator on each call, given an empty second argument.
        new SourceValidator().validate(path, "");
    }
}
