package com.brabeza.schedule;

/**
 * A time column of the grid; its key is the start of its time in milliseconds, as the cells are keyed.
 */
public class ColumnDef extends Column {

    public final String key;

    public ColumnDef(String name, int width, int alignment, int index, String key) {
        super(name, width, Kind.DATE);
        // Must equal the cell keys from CellFactory.columnKey: the column start in milliseconds,
        // as text.
        this.key = key;
    }
}
