package com.brabeza.schedule;

/**
 * Tells whether the toolbar is being filled from elsewhere, when {@link FilterToolBar#setFilter(RowRecord)}
 * must leave it alone.
 */
public class UpdateGuard {

    /**
     * Package-private, so only classes in this package can raise or clear it.
     */
    static boolean busy = false;

    public static boolean isBusy() {
        return busy;
    }
}
