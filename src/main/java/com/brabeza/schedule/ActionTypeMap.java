package com.brabeza.schedule;

/**
 * The case of TableRowActions.openLink for each kind of column, by the kind's ordinal.
 */
class ActionTypeMap {

    /**
     * Sized by the number of kinds. A kind not given a case below maps to 0.
     */
    static final int[] byKind = new int[Column.Kind.values().length];

    static {
        byKind[Column.Kind.ROW.ordinal()] = 1;
        byKind[Column.Kind.LINK.ordinal()] = 2;
        byKind[Column.Kind.DATE.ordinal()] = 3;
        byKind[Column.Kind.FILE.ordinal()] = 4;
    }
}
