package com.brabeza.schedule;

/**
 * The result of the licence check made at the start.
 */
public class LicenseManager {

    /** Set by the start when its licence check passed; nothing sets it now. */
    static boolean licensed = false;

    public static boolean isLicensed() {
        return licensed;
    }
}
