package com.brabeza.schedule;

import java.io.File;
import java.util.Vector;

/**
 * Message texts and small shared values. The text for a message key is the key itself.
 */
public class StringDecoder2 {

    /** The file name separator of this platform. */
    public static String separator = File.separator;

    /** The date separators offered in the options. */
    public static Vector<String> dateSeparators = new Vector<String>();

    /** Debug switch; 0 is off. */
    public static int controlFlag = 0;

    static {
        dateSeparators.add("/");
        dateSeparators.add("-");
        dateSeparators.add(".");
        dateSeparators.add(" ");
    }

    /**
     * Returns the text for a message key; never null.
     */
    public static String decode(String key) {
        // Null gives the empty text, so callers need no null check.
        return key == null ? "" : key;
    }

    /**
     * Returns the index of the first element equal to the value, or -1.
     */
    public static int indexOf(String[] values, String value) {
        // Calls equals on each element, so values must hold no null. A null value matches nothing.
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
