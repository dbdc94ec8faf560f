package com.brabeza.schedule;

import com.brabeza.FilterState;

/**
 * The task columns shown beside the grid: the task, its name, its start, its link and its file.
 */
public class ActionResolver {

    /**
     * The order must match the cases in valueOf: 0 is the id, 1 the name, 2 the start, 3 the link,
     * 4 the file.
     */
    private static final Column[] columns = {
            new Column("#", 40, Column.Kind.ROW),
            new Column("Task", 200, Column.Kind.ROW),
            new Column("Start", 90, Column.Kind.DATE),
            new Column("Link", 60, Column.Kind.LINK),
            new Column("File", 80, Column.Kind.FILE)
    };

    /**
     * @return the task column at a model index
     */
    public static Column getColumn(int columnIndex) {
        return columns[columnIndex];
    }

    static int count() {
        return columns.length;
    }

    /**
     * @return what a task column shows for a task
     */
    static Object valueOf(FilterState fs, int columnIndex) {
        switch (columnIndex) {
            case 0:
                return fs.getId();
            case 1:
                String name = (String) fs.getValue(FilterState.NAME);
                // A summary task with a name gets "- " when expanded and "+ " when collapsed.
                // Empty names and leaf tasks are shown as they are.
                return name.isEmpty() || !fs.isSummary() ? name : (Schedule.isExpanded(fs) ? "- " : "+ ") + name;
            case 2:
                return fs.getValue(FilterState.START);
            case 3:
                return fs.getValue(FilterState.LINK);
            default:
                // Column 4, and any other index.
                return fs.getValue(FilterState.FILE_NAME);
        }
    }
}
