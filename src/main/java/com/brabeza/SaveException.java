package com.brabeza;

/**
 * Raised when a schedule document cannot be written.
 */
public class SaveException extends Exception {

    /**
     * Wraps the IOException with the same message and keeps it as the cause.
     */
    public SaveException(String message, Throwable cause) {
        super(message, cause);
    }
}
