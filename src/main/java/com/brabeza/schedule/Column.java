package com.brabeza.schedule;

/**
 * A column of the grid or of its task columns, with the kind of link a click on it follows.
 */
public class Column {

    /**
     * What a click on a cell of the column opens.
     */
    public enum Kind {
        ROW, LINK, DATE, FILE
    }

    /**
     * Name and width are public final and read directly; kind is read only through getKind.
     */
    public final String name;
    public final int width;
    private final Kind kind;

    public Column(String name, int width, Kind kind) {
        this.name = name;
        this.width = width;
        this.kind = kind;
    }

    /**
     * @return the kind of the column
     */
    public Kind getKind() {
        return kind;
    }
}
