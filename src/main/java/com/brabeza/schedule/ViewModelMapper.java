/*
 * A JTable whose model reads live, static state: each view row goes through
 * Schedule.getRowIndexes() to an entry of Schedule.getFilters(), and the column count, names,
 * kinds and widths come from ActionResolver.
 */
package com.brabeza.schedule;

import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import com.brabeza.FilterState;
import com.brabeza.Item;

/**
 * The task columns beside the grid, row for row with it: a click on them toggles or opens what the column holds.
 */
public class ViewModelMapper extends JTable {

    public ViewModelMapper() {
        super(new AbstractTableModel() {
            public int getRowCount() {
                return Schedule.getRowIndexes().length;
            }

            public int getColumnCount() {
                return ActionResolver.count();
            }

            @Override
            public String getColumnName(int column) {
                return ActionResolver.getColumn(column).name;
            }

            @Override
            public Class<?> getColumnClass(int column) {
                // DATE columns report Date.class so that JTable picks its built-in date renderer;
                // every other column is plain Object.
                return ActionResolver.getColumn(column).getKind() == Column.Kind.DATE ? Date.class : Object.class;
            }

            public Object getValueAt(int row, int column) {
                // The view row is first translated through the index array, so row count and
                // lookup follow the same current set of indexes.
                Object object = Schedule.getFilters().get(Schedule.getRowIndexes()[row]);
                if (object instanceof Item) {
                    // An Item entry (a row of hours) fills only column 1, with its resource
                    // indented by four spaces, and leaves its other cells empty; any other entry
                    // is cast to FilterState.
                    return column == 1 ? "    " + ((Item) object).getResource() : null;
                }
                return ActionResolver.valueOf((FilterState) object, column);
            }
        });
        // The JTable constructor has already built one column per getColumnCount(), so indexes 0
        // to count-1 exist here.
        for (int i = 0; i < ActionResolver.count(); i++) {
            getColumnModel().getColumn(i).setPreferredWidth(ActionResolver.getColumn(i).width);
        }
    }
}
