package com.brabeza.schedule;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the registration code. No key algorithm is written, so no code is accepted.
 */
public class LicenseCheck {

    /**
     * Returns true when the configuration file exists.
     */
    public static boolean isPresent(String path) {
        return new File(path).isFile();
    }

    /**
     * Returns the first line of the configuration file, trimmed.
     */
    public static String readCode(String path) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        }
    }

    /**
     * Always false: no key algorithm is written.
     */
    public static boolean isValid(String code, int mode) {
        return false;
    }

    /**
     * Always false: without a key algorithm a code carries no date.
     */
    public static boolean isExpired(String code) {
        return false;
    }

    /**
     * Always false: without a key algorithm a code carries no flag.
     */
    public static boolean isFlagged(String code) {
        return false;
    }
}
