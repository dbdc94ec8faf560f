package com.brabeza.schedule;

/**
 * The result of the licence check made at the start.
 */
public class LicenseManager {

    /** True once the licence check at the start has passed. */
    static boolean licensed = false;

    public static boolean isLicensed() {
        // False until the start-up check sets it. Only this package can set the field.
        return licensed;
    }
}
