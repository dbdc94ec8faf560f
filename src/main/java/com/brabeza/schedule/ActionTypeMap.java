package com.brabeza.schedule;

/**
 * The case of TableRowActions.openLink for each kind of column, by the kind's ordinal.
 */
class ActionTypeMap {

    static final int[] a = new int[Column.Kind.values().length];

    static {
        a[Column.Kind.ROW.ordinal()] = 1;
        a[Column.Kind.LINK.ordinal()] = 2;
        a[Column.Kind.DATE.ordinal()] = 3;
        a[Column.Kind.FILE.ordinal()] = 4;
    }
}
