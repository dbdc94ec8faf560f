package com.brabeza.schedule;

import java.io.File;

/**
 * The per-user data folder of a program, named after its vendor and product.
 */
public class AppDataLocation {

    private final String vendor;
    private final String product;

    public AppDataLocation(String vendor, String product) {
        this.vendor = vendor;
        this.product = product;
    }

    /**
     * Returns the folder (without a trailing separator); it is not created.
     */
    public String getDirectory() {
        // Example: on Linux with home /home/u, no XDG_DATA_HOME, vendor "V" and product "P", this
        // gives /home/u/.local/share/V/P.
        return getBaseDirectory() + File.separator + vendor + File.separator + product;
    }

    private static String getBaseDirectory() {
        String home = System.getProperty("user.home");
        // Windows uses APPDATA, or home if it is unset. macOS uses Library/Application Support.
        // Any other system uses XDG_DATA_HOME or ~/.local/share.
        String os = System.getProperty("os.name").toLowerCase();
        if (os.startsWith("windows")) {
            String appData = System.getenv("APPDATA");
            return appData != null ? appData : home;
        } else if (os.startsWith("mac")) {
            return home + File.separator + "Library" + File.separator + "Application Support";
        }
        String dataHome = System.getenv("XDG_DATA_HOME");
        // An empty XDG_DATA_HOME is treated as unset.
        if (dataHome != null && dataHome.length() > 0) {
            return dataHome;
        }
        return home + File.separator + ".local" + File.separator + "share";
    }
}
