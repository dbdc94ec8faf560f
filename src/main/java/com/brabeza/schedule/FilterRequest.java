package com.brabeza.schedule;

import java.util.ArrayList;

/**
 * A filter change sent to the sync server by {@link SPVFrame#sendRequest(FilterRequest)}: who changed it and the
 * toolbar's values.
 */
public class FilterRequest {

    private static final String KIND = "filter";
    private static final char FIELD_SEPARATOR = '\t';

    private final String user;
    private final RowRecord record;

    public FilterRequest(String user, RowRecord record) {
        this.user = user == null ? "" : user;
        this.record = new RowRecord(record.getId(), record.getValues());
    }

    /**
     * @return one line: "filter", the user, the filter's id and its values, separated by tabs; a backslash, tab or
     *         line break inside a field is written \\, \t, \n or \r
     */
    public String encode() {
        StringBuilder line = new StringBuilder(KIND);
        line.append(FIELD_SEPARATOR).append(escape(user));
        line.append(FIELD_SEPARATOR).append(escape(record.getId()));
        ArrayList<String> values = record.getValues();
        for (String value : values) {
            line.append(FIELD_SEPARATOR).append(escape(value));
        }
        return line.toString();
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
    }
}
