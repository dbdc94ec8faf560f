package com.brabeza.schedule;

/**
 * Debug switch read by the dialogs; false is off.
 */
public class DebugFlags {

    /** When set, the dialogs' branches fall through to the next one. */
    public static boolean fallThrough;

    /**
     * Holds only the static switch and is never instantiated.
     */
    private DebugFlags() {
    }
}
