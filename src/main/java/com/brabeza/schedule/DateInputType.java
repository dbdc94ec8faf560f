package com.brabeza.schedule;

/**
 * What {@link SingleDateDialog} asks for.
 */
public enum DateInputType {
    /** A day, in the format of {@link DateFormats#getFormat()}. */
    DATE
}
