package com.lf.commons.table.model;

import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbUtil;
import com.lf.commons.db.QueryProvider;
import com.lf.commons.table.RowConverter;
import com.lf.commons.table.TableDataModel;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A paged row source on a database connection: runs the count and data queries its query providers give (their
 * placeholders already filled) and converts each row with its converters.
 */
public class DbTableDataModel implements TableDataModel {

    private final DbConnection connection;
    private final QueryProvider countQuery;
    private final QueryProvider dataQuery;
    private final List<RowConverter> converters = new ArrayList<>();
    private ChangeListener stateListener;

    public DbTableDataModel(DbConnection connection, QueryProvider countQuery, QueryProvider dataQuery) {
        this.connection = connection;
        this.countQuery = countQuery;
        this.dataQuery = dataQuery;
    }

    /** A source without a count query: the rows of the data query are counted. */
    public DbTableDataModel(DbConnection connection, QueryProvider dataQuery, RowConverter mapper) {
        this(connection, null, dataQuery);
        converters.add(mapper);
    }

    @Override
    public void setRowMapper(RowConverter mapper) {
        converters.clear();
        converters.add(mapper);
    }

    @Override
    public void addFormatter(RowConverter formatter) {
        converters.add(formatter);
    }

    @Override
    public void setStateListener(ChangeListener listener) {
        stateListener = listener;
    }

    @Override
    public DbConnection getConnection() {
        return connection;
    }

    @Override
    public int getRowCount() throws SQLException {
        Connection con = open();
        try (Statement st = con.createStatement();
                ResultSet rs = st.executeQuery((countQuery != null ? countQuery : dataQuery).getQuery())) {
            if (countQuery != null) {
                return rs.next() ? rs.getInt(1) : 0;
            }
            int count = 0;
            while (rs.next()) {
                count++;
            }
            return count;
        } finally {
            DbUtil.closeConnection(con);
        }
    }

    @Override
    public List<Object[]> getRows(int first, int max) throws SQLException {
        fireState();
        Connection con = open();
        try (Statement st = con.createStatement()) {
            if (max > 0) {
                st.setMaxRows(first + max);
            }
            List<Object[]> rows = new ArrayList<>();
            try (ResultSet rs = st.executeQuery(dataQuery.getQuery())) {
                int columns = rs.getMetaData().getColumnCount();
                for (int skipped = 0; skipped < first && rs.next(); skipped++) {
                    // rows before the page
                }
                while ((max <= 0 || rows.size() < max) && rs.next()) {
                    Object[] row = new Object[columns];
                    for (int i = 0; i < columns; i++) {
                        Object value = rs.getObject(i + 1);
                        row[i] = value instanceof Clob ? ((Clob) value).getSubString(1, (int) ((Clob) value).length()) : value;
                    }
                    for (RowConverter converter : converters) {
                        row = converter.convert(row);
                    }
                    rows.add(row);
                }
            }
            return rows;
        } finally {
            DbUtil.closeConnection(con);
            fireState();
        }
    }

    private Connection open() throws SQLException {
        Connection con = connection.getDatabase().getConnection(connection, connection.getDatabaseName());
        if (con == null) {
            throw new SQLException("not connected: " + connection);
        }
        return con;
    }

    private void fireState() {
        if (stateListener != null) {
            stateListener.stateChanged(new ChangeEvent(this));
        }
    }
}
