package com.brabeza;

/**
 * A resource of the schedule, with the group it belongs to.
 */
public class Record {

    private final String name;
    private final String group;

    /**
     * The group is "" when there is none, and getNames skips such resources.
     */
    public Record(String name, String group) {
        this.name = name;
        this.group = group;
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }
}
