package com.brabeza.schedule;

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
        this.user = user;
        this.record = record;
    }

    /**
     * @return one line: "filter", the user, the filter's id and its values, separated by tabs
     */
    public String encode() {
        // Example: user "u1", id 5 and values "a", "b" give "filter\tu1\t5\ta\tb". With no values,
        // only the kind, user and id remain.
        StringBuilder line = new StringBuilder(KIND);
        line.append(FIELD_SEPARATOR).append(user);
        line.append(FIELD_SEPARATOR).append(record.getId());
        for (String value : record.getValues()) {
            line.append(FIELD_SEPARATOR).append(value);
        }
        return line.toString();
    }
}
