package com.brabeza.schedule;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import com.brabeza.FilterSource;
import com.brabeza.FilterState;
import com.brabeza.Item;

/**
 * The time grid: a row for each visible task or row of hours, a column for each day, 3 days, week or month,
 * with the task columns as its row header.
 */
public class ResultTable extends JTable {

    private final ViewModelMapper rowHeader = new ViewModelMapper();

    public ResultTable(ScheduleTableModel model) {
        super(model);
        // With auto-resize off the columns keep their widths and the grid scrolls sideways instead
        // of squeezing the days into the view.
        setAutoResizeMode(AUTO_RESIZE_OFF);
        // The header shares the grid's selection model, so selecting a row in either one selects
        // it in both.
        rowHeader.setSelectionModel(getSelectionModel());
        rowHeader.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = rowHeader.rowAtPoint(e.getPoint());
                int col = rowHeader.columnAtPoint(e.getPoint());
                // Clicks outside any cell (row or column -1) are ignored. A click that toggles a
                // task does nothing more; any other header cell opens the task's link.
                if (row >= 0 && col >= 0 && !TableRowActions.handleRowToggle(ResultTable.this, rowHeader, row, col)) {
                    TableRowActions.openLink(ResultTable.this, convertRowIndexToModel(row), rowHeader.convertColumnIndexToModel(col),
                            SPVFrame.rowHandler, linkPrefix());
                }
            }
        });
    }

    // file links are taken relative to the folder of the open document
    private static String linkPrefix() {
        FilterSource document = SPVFrame.getFilterSource();
        // With no document the prefix is empty and links stay as written; a document at
        // /a/b/plan.xml gives "/a/b/".
        return document == null ? "" : new File(document.getPath()).getAbsoluteFile().getParent() + File.separator;
    }

    public ScheduleTableModel getScheduleModel() {
        return (ScheduleTableModel) getModel();
    }

    public JTable getRowHeader() {
        return rowHeader;
    }

    /**
     * @return the task of a model row (for a row of hours, its task)
     */
    public FilterState getTask(int modelRow) {
        // A model row indexes the visible rows, and getRowIndexes maps it to its place in the
        // document's rows. A row of hours is an Item and answers with its task.
        Object object = Schedule.getFilters().get(Schedule.getRowIndexes()[modelRow]);
        return object instanceof Item ? ((Item) object).getTask() : (FilterState) object;
    }

    /**
     * Expands a collapsed task or collapses an expanded one.
     *
     * @param taskIndex the task's index among the document's rows
     * @param refresh   whether to show the change at once
     */
    public void toggleExpanded(int taskIndex, boolean refresh) {
        FilterState fs = (FilterState) Schedule.getFilters().get(taskIndex);
        Schedule.setExpanded(fs, !Schedule.isExpanded(fs));
        // The rows are rebuilt before the refresh so that the models report the new row count.
        Schedule.rebuildRows();
        if (refresh) {
            refreshRows();
        }
    }

    /**
     * @return what the task column shows for the task of a model row
     */
    public Object getTaskValue(int row, int col) {
        return ActionResolver.valueOf(getTask(row), col);
    }

    /**
     * @return the deepest outline level of the tasks
     */
    public int getLevelCount() {
        int levels = 0;
        for (Object object : Schedule.getFilters()) {
            if (object instanceof FilterState) {
                // Every task's LEVEL value must be an Integer. A document without tasks gives 0.
                levels = Math.max(levels, (Integer) ((FilterState) object).getValue(FilterState.LEVEL));
            }
        }
        return levels;
    }

    /**
     * Shows the rows again after the visible rows changed.
     */
    public void refreshRows() {
        ((AbstractTableModel) rowHeader.getModel()).fireTableDataChanged();
        // The header, told just before, has its own model; both must hear of the change or they
        // show different row counts.
        getScheduleModel().fireTableDataChanged();
    }

    public void selectTask(FilterState fs) {
        int[] rows = Schedule.getRowIndexes();
        for (int row = 0; row < rows.length; row++) {
            // Only the task's own row matches, not its rows of hours. A task hidden by a collapse
            // or a filter has no visible row, and nothing changes.
            if (rows[row] == fs.getIndex()) {
                int viewRow = convertRowIndexToView(row);
                setRowSelectionInterval(viewRow, viewRow);
                scrollRectToVisible(getCellRect(viewRow, 0, true));
                return;
            }
        }
    }

    /**
     * Scrolls the grid to the column that holds a date.
     */
    public void scrollToDate(Date date) {
        ScheduleTableModel model = getScheduleModel();
        // Column keys hold start times in milliseconds. Going from the last column finds the
        // latest one starting at or before the date: starts 0, 86400000 and 172800000 with a date
        // at 100000000 pick the second. A date before every column scrolls nothing.
        for (int i = model.getColumnCount() - 1; i >= 0; i--) {
            if (Long.parseLong(((ColumnDef) model.getColumn(i)).key) <= date.getTime()) {
                scrollRectToVisible(getCellRect(0, convertColumnIndexToView(i), true));
                return;
            }
        }
    }
}
