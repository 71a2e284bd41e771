package com.lf.commons.table;

/** The column values of one row read from the database. */
public class RowData {

    private final Object[] values;

    public RowData(Object[] values) {
        this.values = values;
    }

    public Object[] getValues() {
        return values;
    }
}
