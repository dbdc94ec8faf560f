package com.brabeza.schedule;

/**
 * Debug switches; false is off.
 */
public class Flags {

    /** When set, locked tasks are treated as unlocked. */
    public static boolean Dis_Locks;
}
