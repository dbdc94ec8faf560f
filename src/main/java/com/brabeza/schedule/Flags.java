package com.brabeza.schedule;

/**
 * Debug switches, left at their defaults.
 */
public class Flags {

    /** When set, locked tasks are treated as unlocked. */
    public static boolean Dis_Locks;
}
