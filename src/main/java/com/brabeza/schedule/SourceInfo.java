package com.brabeza.schedule;

/**
 * Tells how a link is handed to the desktop on this platform.
 */
public class SourceInfo {

    /** The ways a link can be handed on. */
    public enum Type {
        DATABASE, REMOTE_URL, REMOTE_GENERAL, GOOGLE_CALENDAR, EXCHANGE_CALENDAR
    }

    /**
     * Returns REMOTE_URL: the link goes to the desktop opener command (xdg-open),
     * whose exit status tells whether it was taken.
     */
    public Type getType() {
        // Always REMOTE_URL; this class never returns the other types.
        return Type.REMOTE_URL;
    }
}
