package com.brabeza.schedule;

import java.util.prefs.Preferences;

/**
 * The user's settings, kept with java.util.prefs in one node, and the current sign-in session.
 * Each setting accessor returns a {@link Setting} with its key and default.
 */
public class Session {

    /**
     * All settings share one per-user node, named after this class's package.
     */
    private static final Preferences node = Preferences.userNodeForPackage(Session.class);

    private static Session current = null;

    // page setup
    private static final Setting<String> paperSizeMode = new Setting<String>("paperSizeMode", "");
    private static final Setting<Integer> customWidth = new Setting<Integer>("customWidth", 0);
    private static final Setting<Integer> sheetWidth = new Setting<Integer>("sheetWidth", 0);
    private static final Setting<Integer> rollWidth = new Setting<Integer>("rollWidth", 0);
    private static final Setting<Integer> pageIndex = new Setting<Integer>("pageIndex", 0);
    private static final Setting<Integer> paperSizeIndex = new Setting<Integer>("paperSizeIndex", 0);
    private static final Setting<String> paperTray = new Setting<String>("paperTray", "");
    private static final Setting<Boolean> fitToPage = new Setting<Boolean>("fitToPage", false);
    private static final Setting<Boolean> showHeader = new Setting<Boolean>("showHeader", true);
    /**
     * The default of 612 by 792 points is US Letter, 8.5 by 11 inches at 72 points an inch.
     */
    private static final Setting<Double> paperWidth = new Setting<Double>("paperWidth", 612.0);
    private static final Setting<Double> paperHeight = new Setting<Double>("paperHeight", 792.0);
    private static final Setting<Double> leftMargin = new Setting<Double>("leftMargin", 36.0);
    private static final Setting<Double> topMargin = new Setting<Double>("topMargin", 36.0);
    /**
     * The defaults agree with the paper and margins: 540 = 612 − 2 × 36 and 720 = 792 − 2 × 36.
     * Changing a paper or margin default needs the matching offset default too.
     */
    private static final Setting<Double> rightOffset = new Setting<Double>("rightOffset", 540.0);
    private static final Setting<Double> bottomOffset = new Setting<Double>("bottomOffset", 720.0);

    // options: general
    private static final Setting<String> unitMode = new Setting<String>("unitMode", "");
    private static final Setting<Integer> pageCount = new Setting<Integer>("pageCount", 1);
    private static final Setting<Integer> countValue = new Setting<Integer>("countValue", 1);
    private static final Setting<Integer> lengthValue = new Setting<Integer>("lengthValue", 1);
    private static final Setting<String> optionValue = new Setting<String>("optionValue", "");
    private static final Setting<Boolean> flagA = new Setting<Boolean>("flagA", false);
    private static final Setting<Boolean> flagB = new Setting<Boolean>("flagB", false);

    // options: display
    private static final Setting<String> choiceMode = new Setting<String>("choiceMode", "");
    private static final Setting<Boolean> featureA = new Setting<Boolean>("featureA", false);
    private static final Setting<Boolean> featureB = new Setting<Boolean>("featureB", false);

    // options: dates
    private static final Setting<String> datePattern = new Setting<String>("datePattern", "");
    private static final Setting<String> dateSeparator =
            new Setting<String>("dateSeparator", DateFormats.getLocaleSeparator());
    private static final Setting<String> dateFormatMode = new Setting<String>("dateFormatMode", "");
    private static final Setting<Boolean> documentFormat = new Setting<Boolean>("documentFormat", false);

    // options: sign-in and server
    private static final Setting<String> userName = new Setting<String>("userName", "");
    private static final Setting<String> serverHost = new Setting<String>("serverHost", "");
    private static final Setting<Integer> serverPort = new Setting<Integer>("serverPort", 7400);
    private static final Setting<String> password = new Setting<String>("password", "");

    private Session() {
    }

    /**
     * @return the current sign-in session
     */
    public static synchronized Session getCurrent() {
        // Created on first use. The lock makes concurrent callers get the same instance.
        if (null == current) {
            current = new Session();
        }
        return current;
    }

    /**
     * A session has expired when no password is kept: the user must sign in again.
     */
    public boolean isExpired() {
        // Reads the shared password setting rather than this object's state, so clearing the
        // setting or resetting it to "" expires the session.
        return password.isEmpty();
    }

    public String getUserName() {
        return userName.get();
    }

    public static Setting<String> paperSizeMode() {
        return paperSizeMode;
    }

    public static Setting<Integer> customWidth() {
        return customWidth;
    }

    public static Setting<Integer> sheetWidth() {
        return sheetWidth;
    }

    public static Setting<Integer> rollWidth() {
        return rollWidth;
    }

    public static Setting<Integer> pageIndex() {
        return pageIndex;
    }

    public static Setting<Integer> paperSizeIndex() {
        return paperSizeIndex;
    }

    public static Setting<String> paperTray() {
        return paperTray;
    }

    public static Setting<Boolean> fitToPage() {
        return fitToPage;
    }

    public static Setting<Boolean> showHeader() {
        return showHeader;
    }

    /** Paper width in points. */
    public static Setting<Double> paperWidth() {
        return paperWidth;
    }

    /** Paper height in points. */
    public static Setting<Double> paperHeight() {
        return paperHeight;
    }

    public static Setting<Double> leftMargin() {
        return leftMargin;
    }

    public static Setting<Double> topMargin() {
        return topMargin;
    }

    public static Setting<Double> rightOffset() {
        return rightOffset;
    }

    public static Setting<Double> bottomOffset() {
        return bottomOffset;
    }

    /** Unit mode of the general options (by count / by length). */
    public static Setting<String> unitMode() {
        return unitMode;
    }

    /** Page count, 1..100. */
    public static Setting<Integer> pageCount() {
        return pageCount;
    }

    public static Setting<Integer> countValue() {
        return countValue;
    }

    public static Setting<Integer> lengthValue() {
        return lengthValue;
    }

    public static Setting<String> optionValue() {
        return optionValue;
    }

    public static Setting<Boolean> flagA() {
        return flagA;
    }

    public static Setting<Boolean> flagB() {
        return flagB;
    }

    public static Setting<String> choiceMode() {
        return choiceMode;
    }

    public static Setting<Boolean> featureA() {
        return featureA;
    }

    public static Setting<Boolean> featureB() {
        return featureB;
    }

    /** Take the date format from the open document. */
    public static Setting<Boolean> documentFormat() {
        return documentFormat;
    }

    /** The chosen date pattern ("" = the locale's own). */
    public static Setting<String> datePattern() {
        return datePattern;
    }

    /** The date separator. */
    public static Setting<String> dateSeparator() {
        return dateSeparator;
    }

    /** The date format mode: which part of a date comes first ("" = as the locale has it). */
    public static Setting<String> dateFormatMode() {
        return dateFormatMode;
    }

    public static Setting<String> userName() {
        return userName;
    }

    /** Host of the sync server. */
    public static Setting<String> serverHost() {
        return serverHost;
    }

    /** Port of the sync server. */
    public static Setting<Integer> serverPort() {
        return serverPort;
    }

    public static Setting<String> password() {
        return password;
    }

    /**
     * One setting: a key in the settings node with a default value.
     *
     * @param <T> String, Integer, Boolean or Double
     */
    public static class Setting<T> {

        private final String key;
        private final T defaultValue;

        Setting(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        /**
         * @return the stored value, or the default when none is stored
         */
        @SuppressWarnings("unchecked")
        public T get() {
            // Every value is stored as a string. A missing key gives null, and then the default is
            // returned.
            String stored = node.get(key, null);
            if (null == stored) {
                return defaultValue;
            }
            // The default's type decides how the text is parsed. Text that is not a number throws
            // NumberFormatException for Integer and Double settings, and Boolean gives false for
            // anything but "true" in any case.
            if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(stored);
            } else if (defaultValue instanceof Double) {
                return (T) Double.valueOf(stored);
            } else if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf(stored);
            }
            // String settings, and any setting whose default is null, get the stored text
            // unchanged.
            return (T) stored;
        }

        public void set(T value) {
            // Setting null removes the key, the same as reset, so get returns the default again.
            if (null == value) {
                node.remove(key);
            } else {
                node.put(key, value.toString());
            }
        }

        /**
         * Restores the default.
         */
        public void reset() {
            node.remove(key);
        }

        /**
         * @return true if the setting holds no value (empty)
         */
        public boolean isEmpty() {
            T value = get();
            // Only a null value or an empty string counts as empty. A number or boolean is never
            // empty, since 0 gives "0" and false gives "false".
            return null == value || value.toString().length() == 0;
        }
    }
}
