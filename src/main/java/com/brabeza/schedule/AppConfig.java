package com.brabeza.schedule;

import java.util.prefs.Preferences;

/**
 * The program's identity and the settings it keeps between runs (in Preferences).
 */
public class AppConfig {

    private static final String VENDOR = "Brabeza";
    private static final String PRODUCT = "Schedule Viewer";
    private static final String LAST_DIRECTORY = "lastDirectory";

    /**
     * Created lazily, under the class lock in getInstance.
     */
    private static AppConfig instance = null;

    /**
     * Stored in the current user's Preferences node for this package, so the setting survives
     * between runs.
     */
    private final Preferences preferences = Preferences.userNodeForPackage(AppConfig.class);

    public static String getVendor() {
        return VENDOR;
    }

    public static String getProduct() {
        return PRODUCT;
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Returns the last place a document was saved to, or "".
     */
    public String getLastDirectory() {
        return preferences.get(LAST_DIRECTORY, "");
    }

    public void setLastDirectory(String path) {
        preferences.put(LAST_DIRECTORY, path);
    }
}
