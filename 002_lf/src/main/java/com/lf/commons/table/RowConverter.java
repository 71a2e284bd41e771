package com.lf.commons.table;

/** Turns a database row into the row the table shows. */
public interface RowConverter {

    Object[] convert(Object[] row);
}
