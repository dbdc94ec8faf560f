package com.brabeza.schedule;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Modal message dialogs over the main window. Levels: 10 information, 20 warning, 30 error.
 */
public class AlertDialogs {

    public static final int INFO = 10;
    public static final int WARNING = 20;
    public static final int ERROR = 30;

    public static void showError(String text) {
        showDialog(ERROR, text);
    }

    public static void showError(int level, String text) {
        showDialog(level, text);
    }

    public static void showWarning(String text) {
        showDialog(WARNING, text);
    }

    /**
     * Shows the message for a key.
     */
    public static void showMessage(int level, String key) {
        showDialog(level, StringDecoder2.decode(key));
    }

    /**
     * Shows the message for a key as information.
     */
    public static void showInfo(String key) {
        showMessage(INFO, key);
    }

    /**
     * Shows a text in a modal dialog of the given level.
     */
    public static void showDialog(int level, String text) {
        // The dialog is modal and centred over the main window. Its title is the look and feel's
        // standard message title, the same for every level.
        JOptionPane.showMessageDialog(SPVFrame.getInstance(), text,
                UIManager.getString("OptionPane.messageDialogTitle"), messageType(level));
    }

    /**
     * Levels are thresholds, not exact values: 25 shows a warning, 35 an error, and anything below
     * 20 (including 0 or negatives) shows information.
     */
    private static int messageType(int level) {
        if (level >= ERROR) {
            return JOptionPane.ERROR_MESSAGE;
        } else if (level >= WARNING) {
            return JOptionPane.WARNING_MESSAGE;
        }
        return JOptionPane.INFORMATION_MESSAGE;
    }
}
