package com.brabeza.schedule;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the registration code and tells whether it is valid; it accepts no code.
 */
public class LicenseCheck {

    /**
     * Returns true when the configuration file exists.
     */
    public static boolean isPresent(String path) {
        // isFile, so a folder of that name does not count.
        return new File(path).isFile();
    }

    /**
     * Returns the first line of the configuration file, trimmed.
     */
    public static String readCode(String path) throws IOException {
        // The reader is closed even when reading fails. I/O errors go to the caller.
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            // An empty file gives an empty code, not null.
            return line == null ? "" : line.trim();
        }
    }

    /**
     * Always false: no code is accepted.
     */
    public static boolean isValid(String code, int mode) {
        return false;
    }

    /**
     * Always false: a code carries no date.
     */
    public static boolean isExpired(String code) {
        return false;
    }

    /**
     * Always false: a code carries no flag.
     */
    public static boolean isFlagged(String code) {
        return false;
    }
}
