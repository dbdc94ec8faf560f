package com.brabeza.schedule;

/**
 * Tells the user why the licence check failed.
 */
public class LicenseDialog {

    /**
     * Shows the reason (1 no licence file, 2 invalid code, 3 expired, 4 test run,
     * 7 code withdrawn) and returns false: the program is not licensed.
     */
    public static boolean show(int reason) {
        AlertDialogs.showDialog(AlertDialogs.ERROR, StringDecoder2.decode(describe(reason)));
        // Returns false whatever the reason.
        return false;
    }

    private static String describe(int reason) {
        switch (reason) {
            case 1:
                return "No licence file was found.";
            case 2:
                return "The registration code is not valid.";
            case 3:
                return "The registration code has expired.";
            case 4:
                return "A test run is not licensed.";
            case 7:
                return "The registration code has been withdrawn.";
            default:
                // Any other reason, 5 and 6 included, shows its number.
                return "The licence check failed (" + reason + ").";
        }
    }
}
