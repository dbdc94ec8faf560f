package com.brabeza.schedule;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import com.brabeza.FilterSource;
import com.brabeza.FilterState;

/**
 * Finds the tasks of a document whose chosen field holds a text, ignoring case.
 * The field is given by its index in the search bar's field box (see FIELDS).
 */
public class TaskSearcher {

    /** The task field searched for each entry of the search bar's field box. */
    public static final int[] FIELDS = {
            FilterState.NAME,
            FilterState.NOTES,
            FilterState.RESOURCE,
            FilterState.START,
            FilterState.FINISH
    };

    /**
     * State of the last search, read back by getLastText, isNameSearch and getLastFieldText.
     */
    private String lastText = "";
    private int lastField = 0;
    private SimpleDateFormat lastFormat = null;

    /**
     * Returns the tasks (FilterState) whose field FIELDS[fieldIndex] holds text; dates are
     * compared in their fmt form. An empty text finds nothing.
     */
    public Vector search(String text, int fieldIndex, SimpleDateFormat fmt, FilterSource doc) {
        Vector<FilterState> hits = new Vector<FilterState>();
        // Recorded even when nothing is searched, so an empty search also resets the last text.
        lastText = text == null ? "" : text;
        lastField = fieldIndex;
        lastFormat = fmt;
        // Empty text finds nothing rather than every task.
        if (lastText.length() == 0 || doc == null) {
            return hits;
        }
        for (FilterState task : doc.getTasks()) {
            // fieldIndex must lie within FIELDS, or this throws.
            if (indexOfIgnoreCase(fieldText(task, fieldIndex, fmt), lastText, 0) >= 0) {
                hits.add(task);
            }
        }
        return hits;
    }

    /** The text of the last search. */
    public String getLastText() {
        return lastText;
    }

    /** Whether the last search looked at the task names. */
    public boolean isNameSearch() {
        // Before any search the index is 0, the name field.
        return FIELDS[lastField] == FilterState.NAME;
    }

    /** The searched field of a task as the last search saw it. */
    public String getLastFieldText(FilterState task) {
        return fieldText(task, lastField, lastFormat);
    }

    /** The field FIELDS[fieldIndex] of a task as text: dates formatted with fmt, "" when unset. */
    static String fieldText(FilterState task, int fieldIndex, SimpleDateFormat fmt) {
        Object value = task.getValue(FIELDS[fieldIndex]);
        if (value == null) {
            return "";
        }
        if (value instanceof Date) {
            // Without fmt, the locale's default date format is used.
            DateFormat format = fmt == null ? DateFormat.getDateInstance() : fmt;
            return format.format((Date) value);
        }
        return value.toString();
    }

    /** Position of the first match of part in text at or after from, ignoring case; -1 when none. */
    static int indexOfIgnoreCase(String text, String part, int from) {
        // An empty part matches nothing, unlike String.indexOf, which finds it at 0.
        if (part.length() == 0) {
            return -1;
        }
        // Stops where part no longer fits. For example, text of length 5 and part of length 2 try
        // positions from through 3.
        for (int pos = from; pos + part.length() <= text.length(); pos++) {
            if (text.regionMatches(true, pos, part, 0, part.length())) {
                return pos;
            }
        }
        return -1;
    }
}
