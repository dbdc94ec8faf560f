package com.brabeza;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A task of the schedule: a node of the task tree with its field values by index.
 */
public class FilterState {

    public static final int LEVEL = 0;
    public static final int NAME = 1;
    public static final int START = 2;
    public static final int FINISH = 3;
    public static final int STATUS = 4;
    public static final int TYPE = 5;
    public static final int LINK = 6;
    public static final int KIND = 7;
    public static final int RESOURCE = 8;
    public static final int WORK = 9;
    public static final int PERCENT = 10;
    public static final int NOTES = 11;
    public static final int FILE_NAME = 186;
    public static final int FILE_SUFFIX = 187;

    private final int id;
    private final FilterState parent;
    private final List<FilterState> children = new ArrayList<FilterState>();
    private final List<Item> items = new ArrayList<Item>();
    private final Map<Integer, Object> values = new HashMap<Integer, Object>();
    /**
     * Stays -1 until the document places the task among its rows.
     */
    private int index = -1;

    public FilterState(int id, FilterState parent) {
        this.id = id;
        this.parent = parent;
        if (parent != null) {
            // The constructor adds itself to the parent, so each construction adds one child.
            parent.children.add(this);
        }
        // The root has level 0, and each child is one more than its parent. The parent's LEVEL is
        // always set by its own constructor.
        values.put(LEVEL, parent == null ? 0 : (Integer) parent.getValue(LEVEL) + 1);
    }

    public int getId() {
        return id;
    }

    public FilterState getParent() {
        return parent;
    }

    public List<FilterState> getChildren() {
        return children;
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * @return the value of a field; "" for a text field without a value, 0 for work and percent
     */
    public Object getValue(int field) {
        Object value = values.get(field);
        // START and FINISH return null when unset, so callers must check for it.
        if (value != null || field == START || field == FINISH) {
            return value;
        }
        if (field == WORK) {
            return 0.0;
        }
        // PERCENT reads 0, and every other unset field reads "", even ones that are not text.
        return field == PERCENT ? (Object) 0 : "";
    }

    public void setValue(int field, Object value) {
        values.put(field, value);
    }

    /**
     * @return true for a summary task, one with sub-tasks
     */
    public boolean isSummary() {
        return !children.isEmpty();
    }

    /**
     * @return the index of this task among the document's rows
     */
    public int getIndex() {
        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }
}
