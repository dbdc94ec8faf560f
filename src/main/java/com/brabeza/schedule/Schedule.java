package com.brabeza.schedule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import com.brabeza.FilterSource;
import com.brabeza.FilterState;
import com.brabeza.Item;

/**
 * The rows of the open document that the grid shows: every task and row of hours, and the visible ones
 * after collapsed tasks, hidden rows and the toolbar's filter are taken out.
 */
public class Schedule {

    public static boolean debugFlag;

    private static List<Object> filters = new ArrayList<Object>();
    private static int[] rowIndexes = new int[0];
    private static final Set<FilterState> collapsed = new HashSet<FilterState>();
    private static Predicate<FilterState> rowFilter = task -> true;

    public static void setDocument(FilterSource document) {
        // No document means no rows. Otherwise the document's own list of rows is used.
        filters = document == null ? new ArrayList<Object>() : document.getRows();
        Period.setSpan(document == null ? null : document.getStart(), document == null ? null : document.getEnd());
        // Collapsed tasks of the previous document are forgotten, so every task of the new one
        // starts expanded.
        collapsed.clear();
        rebuildRows();
    }

    public static List<Object> getFilters() {
        return filters;
    }

    /**
     * @return for each visible row, its index in {@link #getFilters()}
     */
    public static int[] getRowIndexes() {
        return rowIndexes;
    }

    public int getRowCount() {
        return rowIndexes.length;
    }

    public static void setRowFilter(Predicate<FilterState> filter) {
        rowFilter = filter;
        rebuildRows();
    }

    public static boolean isExpanded(FilterState task) {
        return !collapsed.contains(task);
    }

    public static void setExpanded(FilterState task, boolean expanded) {
        if (expanded) {
            collapsed.remove(task);
        } else {
            collapsed.add(task);
        }
    }

    public static void rebuildRows() {
        List<Integer> visible = new ArrayList<Integer>();
        for (int i = 0; i < filters.size(); i++) {
            Object row = filters.get(i);
            FilterState task = row instanceof Item ? ((Item) row).getTask() : (FilterState) row;
            // A row is shown only if it is not excluded and its task or one of its sub-tasks
            // passes the filter.
            boolean shown = AppUtils.isNotExcluded(i) && passes(task);
            // A task checks its ancestors, while a row of hours also checks its own task.
            // Collapsing a task therefore hides its hours and sub-tasks but keeps its own row.
            for (FilterState up = row instanceof Item ? task : task.getParent(); shown && up != null; up = up.getParent()) {
                shown = isExpanded(up);
            }
            if (shown) {
                visible.add(i);
            }
        }
        // Ascending indexes into filters, one per visible row.
        rowIndexes = visible.stream().mapToInt(Integer::intValue).toArray();
    }

    // a task passes when it or one of its sub-tasks is taken by the filter
    private static boolean passes(FilterState task) {
        if (rowFilter.test(task)) {
            return true;
        }
        // Recurses through the whole subtree, so a parent stays visible while any descendant
        // matches.
        for (FilterState child : task.getChildren()) {
            if (passes(child)) {
                return true;
            }
        }
        return false;
    }
}
