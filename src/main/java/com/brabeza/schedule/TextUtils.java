package com.brabeza.schedule;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Text helpers.
 */
public class TextUtils {

    /**
     * Returns the text of a file, or "" when it cannot be read.
     */
    public static String toText(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            // Bytes are decoded with the platform's default charset.
            return new String(in.readAllBytes());
        } catch (IOException e) {
            return "";
        }
    }
}
