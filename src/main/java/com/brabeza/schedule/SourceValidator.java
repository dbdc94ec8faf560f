package com.brabeza.schedule;

import java.io.IOException;

/**
 * Hands an address to the desktop opener (the command xdg-open).
 */
public class SourceValidator {

    /** The desktop opener command, found on the PATH. */
    static final String OPENER = "xdg-open";

    /**
     * Runs the opener on the address, the prefix (a file link's folder, or empty) before the path;
     * true when it started and exited 0.
     */
    public boolean validate(String path, String prefix) {
        try {
            // The address is passed as a single argument, so spaces in it are not split. Output is
            // discarded so that it cannot fill up and stall the opener.
            Process process = new ProcessBuilder(OPENER, prefix + path)
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
            // Blocks until the opener exits.
            return process.waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that callers can still see it.
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
