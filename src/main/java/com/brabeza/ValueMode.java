package com.brabeza;

/**
 * How a {@link DateRange} tests a value of a task.
 */
public enum ValueMode {

    /** Every value passes. */
    IS_ANY_VALUE,

    /** The task's dates overlap the span from the range's start to its end. */
    IS_WITHIN,

    /** The task's dates lie wholly inside the range's start and end. */
    IS_INSIDE,

    /** The task's value equals the range's text (a status, a type, a level at most, a resource). */
    IS_VALUE,

    /** The task's resource belongs to the group named by the range's text. */
    IS_IN_GROUP
}
