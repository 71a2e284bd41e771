package com.lf.commons.db;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * A parametrised INSERT: the SQL names its columns and takes one {@code ?} per column
 * ({@code INSERT INTO %MXDATA% (MXID, MXSERIES, ...) VALUES (?, ?, ...)}); the values are set by column name
 * and a {@link ValueWriter} may compute derived columns (the id) just before it runs.
 */
public class DbStatement extends Battery {

    private String sql;
    private ValueWriter writer;

    public DbStatement() {
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }

    public void setWriter(ValueWriter writer) {
        this.writer = writer;
    }

    public ValueWriter getWriter() {
        return writer;
    }

    /** Lets the writer compute its derived column values. */
    public void applyWriter() {
        if (writer != null)
            writer.write(this);
    }

    public void setValue(String column, int value) {
        setObject(column, value);
    }

    public void setValue(String column, double value) {
        setObject(column, value);
    }

    public void setValue(String column, byte[] value) {
        setObject(column, value);
    }

    public void setValue(String column, Timestamp value) {
        setObject(column, value);
    }

    /** The column names of the INSERT, in the order of its parameters. */
    public List<String> getColumns() {
        List<String> columns = new ArrayList<>();
        int open = sql.indexOf('(');
        int close = sql.indexOf(')', open);
        for (String c : sql.substring(open + 1, close).split(","))
            columns.add(c.trim().toUpperCase());
        return columns;
    }
}
