package com.brabeza.schedule;

import java.util.HashMap;

/**
 * The cells of the grid: for each row of the schedule, the hours by column key.
 */
public class CellGrid {

    private final HashMap<String, Amount>[] rows;

    @SuppressWarnings("unchecked")
    public CellGrid(ScheduleTableModel model, int size) {
        // One slot per schedule row, each null until setRow fills it.
        this.rows = new HashMap[size];
    }

    public void setRow(int row, HashMap<String, Amount> cells) {
        rows[row] = cells;
    }

    public HashMap<String, Amount> getRow(int row) {
        return rows[row];
    }
}
