package com.brabeza.schedule;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A filter of the toolbar as a row: its id and one value for each {@link FilterField}, in their order.
 * The record keeps its own copy of the values.
 */
public class RowRecord {

    private String id;
    private final ArrayList<String> values = new ArrayList<String>();

    public RowRecord(String id, ArrayList<String> values) {
        this.id = id;
        setValues(values);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the distinct values, by which the filter is looked up
     */
    public Set<String> getKeys() {
        // Duplicates are dropped and first-seen order is kept: values [a, b, a] give keys {a, b}.
        return new LinkedHashSet<String>(values);
    }

    public void setValues(ArrayList<String> values) {
        // The copy is taken before clearing, so passing this record's own list from getValues
        // keeps its values. Null leaves the record empty.
        ArrayList<String> copy = values == null ? new ArrayList<String>() : new ArrayList<String>(values);
        this.values.clear();
        this.values.addAll(copy);
    }

    public ArrayList<String> getValues() {
        // The live list is returned, so changes made through it change the record.
        return values;
    }

    /**
     * @return true when the record holds no values
     */
    public boolean isEmpty() {
        return values.isEmpty();
    }
}
