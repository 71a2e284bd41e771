package com.lf.commons.table;

import com.lf.commons.db.DbConnection;

import java.sql.SQLException;
import java.util.List;

import javax.swing.event.ChangeListener;

/** The row source of a paged table: counts the rows, reads one page and maps each row for display. */
public interface TableDataModel {

    /** Sets the converter that maps each read row (replacing earlier ones). */
    void setRowMapper(RowConverter mapper);

    /** Adds a converter applied after the earlier ones. */
    void addFormatter(RowConverter formatter);

    /** Told (source: this model) when loading starts and when it ends. */
    void setStateListener(ChangeListener listener);

    DbConnection getConnection();

    /** The number of rows the query gives. */
    int getRowCount() throws SQLException;

    /** Up to {@code max} mapped rows from row {@code first} (0-based); all rows from there when {@code max <= 0}. */
    List<Object[]> getRows(int first, int max) throws SQLException;
}
