package com.brabeza.schedule;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The program's log, its status line and its messages to the user.
 */
public class AppLog {

    /**
     * Named after the package, so every class using it shares one logger and its handlers.
     */
    private static final Logger logger = Logger.getLogger(AppLog.class.getPackage().getName());

    public static void info(String text) {
        logger.info(text);
    }

    public static void warn(String text) {
        logger.warning(text);
    }

    /**
     * Shows a text in the status line.
     */
    public static void status(String text) {
        logger.info(text);
        StatusBar.setMessage(text);
    }

    /**
     * Logs and shows the message for a key (level 10, 20 or 30).
     */
    public static void message(int level, String key) {
        // Logs the key itself, not the decoded text the dialog shows.
        logger.log(toLevel(level), key);
        AlertDialogs.showMessage(level, key);
    }

    /**
     * Logs and shows a text (level 10, 20 or 30).
     */
    public static void alert(int level, String text) {
        // Logs first, because the modal dialog blocks until it is dismissed.
        logger.log(toLevel(level), text);
        AlertDialogs.showDialog(level, text);
    }

    /**
     * Same thresholds as AlertDialogs: 30 and above is SEVERE, 20 to 29 is WARNING, and below 20
     * is INFO.
     */
    private static Level toLevel(int level) {
        if (level >= AlertDialogs.ERROR) {
            return Level.SEVERE;
        } else if (level >= AlertDialogs.WARNING) {
            return Level.WARNING;
        }
        return Level.INFO;
    }
}
