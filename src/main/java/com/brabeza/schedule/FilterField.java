package com.brabeza.schedule;

/**
 * The filters of the toolbar; the ordinal is the index of the filter's value in {@link FilterToolBar#getValues()}.
 */
public enum FilterField {
    /**
     * Keep this order: each ordinal indexes the toolbar's values.
     */
    STATUS,
    TYPE,
    DATE,
    LEVEL,
    RESOURCE
}
