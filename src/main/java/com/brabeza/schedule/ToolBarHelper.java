package com.brabeza.schedule;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

import com.brabeza.DateRange;
import com.brabeza.FilterSource;
import com.brabeza.FilterState;
import com.brabeza.Item;
import com.brabeza.Record;
import com.brabeza.ValueMode;

/**
 * Tells which tasks pass the toolbar's filters: status, type, dates, outline level and resource.
 */
public class ToolBarHelper {

    private final FilterToolBar toolBar;

    public ToolBarHelper(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }

    /**
     * @return whether the task passes every filter of the toolbar; a value equal to its box's default passes all
     *         tasks. (Schedule keeps a summary task whose sub-task passes.)
     */
    public boolean accepts(FilterState task) {
        // Every filter must pass. The date filter compares no task field (-1), only the task's
        // start and finish.
        return passes(FilterField.STATUS, FilterToolBar.DEFAULT_STATUS, FilterState.STATUS, task)
                && passes(FilterField.TYPE, FilterToolBar.DEFAULT_TYPE, FilterState.TYPE, task)
                && passes(FilterField.DATE, FilterToolBar.DEFAULT_DATE, -1, task)
                && passes(FilterField.LEVEL, FilterToolBar.DEFAULT_LEVEL, FilterState.LEVEL, task)
                && passes(FilterField.RESOURCE, FilterToolBar.DEFAULT_RESOURCE, FilterState.RESOURCE, task);
    }

    /**
     * @param taskField the task's field the filter's text values are compared with, -1 for none
     * @return whether the task passes one of the ranges the filter's value holds
     */
    private boolean passes(FilterField filter, String defaultValue, int taskField, FilterState task) {
        ArrayList<String> values = toolBar.getValues();
        String value = values.get(filter.ordinal());
        // A missing value or the box's default lets every task through.
        if (value == null || value.equals(defaultValue)) {
            return true;
        }
        LinkedList<DateRange> ranges = FilterToolBar.parseRangeFor(toolBar, value);
        // A value that yields no ranges also lets every task through.
        if (ranges.isEmpty()) {
            return true;
        }
        // The ranges are alternatives, so one match is enough.
        for (DateRange range : ranges) {
            if (passes(range, defaultValue, taskField, task)) {
                return true;
            }
        }
        return false;
    }

    private boolean passes(DateRange range, String defaultValue, int taskField, FilterState task) {
        ValueMode mode = range.getMode();
        if (mode == ValueMode.IS_ANY_VALUE) {
            return true;
        }
        if (mode == ValueMode.IS_WITHIN || mode == ValueMode.IS_INSIDE) {
            // Both modes test the task's start and finish against the range; those fields must
            // hold dates or null.
            return range.meets((Date) task.getValue(FilterState.START), (Date) task.getValue(FilterState.FINISH));
        }
        String text = range.getText();
        if (mode == ValueMode.IS_IN_GROUP) {
            return isInGroup(task, text);
        }
        // A range text equal to the default, or a filter with no task field, passes.
        if (text.equals(defaultValue) || taskField < 0) {
            return true;
        }
        if (taskField == FilterState.LEVEL) {
            try {
                // Passes tasks at or above the chosen depth: text 2 passes levels 1 and 2. The
                // task's level must be set.
                return ((Integer) task.getValue(FilterState.LEVEL)) <= Integer.parseInt(text.trim());
            } catch (NumberFormatException ex) {
                // a choice such as "all levels"
                return true;
            }
        }
        if (taskField == FilterState.RESOURCE) {
            return getResources(task).contains(text);
        }
        // Other fields must match the whole text, case-sensitively.
        return text.equals(String.valueOf(task.getValue(taskField)));
    }

    private boolean isInGroup(FilterState task, String group) {
        FilterSource source = SPVFrame.getFilterSource();
        // Without a loaded source no group is known, so group ranges fail.
        if (source == null) {
            return false;
        }
        Set<String> resources = getResources(task);
        for (Record record : source.getRecords()) {
            if (group.equals(record.getGroup()) && resources.contains(record.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the names in the task's resource field (separated by commas) and the resources of its rows of hours
     */
    private static Set<String> getResources(FilterState task) {
        Set<String> names = new LinkedHashSet<String>();
        // Names are trimmed and blanks dropped. The set keeps first-seen order and holds no
        // duplicates.
        for (String name : String.valueOf(task.getValue(FilterState.RESOURCE)).split(",")) {
            if (name.trim().length() > 0) {
                names.add(name.trim());
            }
        }
        for (Item item : task.getItems()) {
            names.add(item.getResource());
        }
        return names;
    }
}
