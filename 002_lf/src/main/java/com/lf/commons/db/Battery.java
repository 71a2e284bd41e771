package com.lf.commons.db;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One record of a database table (a battery, device or measurement row) with the connection it belongs to:
 * typed access to its column values.
 */
public class Battery {

    protected final Map<String, Object> values = new LinkedHashMap<>();
    protected DbConnection connection;
    protected String tableName;

    /** An empty record, e.g. the "none" entry of a combo box. */
    public Battery() {
    }

    public Battery(DbConnection connection, String tableName) {
        this.connection = connection;
        this.tableName = tableName;
    }

    /** The column value converted to the type, null when absent. */
    public <T> T get(String column, Class<T> type) {
        return get(column, type, null);
    }

    /**
     * The column value converted to the type (String, Integer, Double, byte[], ...), else the default when it is of
     * that type, else null.
     */
    public <T> T get(String column, Class<T> type, Object def) {
        T fallback = type.isInstance(def) ? type.cast(def) : null;
        Object value = values.get(column);
        if (value == null)
            return fallback;
        if (type.isInstance(value))
            return type.cast(value);
        if (type == String.class)
            return type.cast(value instanceof byte[] ? new String((byte[]) value) : String.valueOf(value).trim());
        String text = String.valueOf(value).trim();
        try {
            if (type == Integer.class)
                return type.cast(value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text));
            if (type == Long.class)
                return type.cast(value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text));
            if (type == Double.class)
                return type.cast(value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text));
            if (type == BigDecimal.class)
                return type.cast(new BigDecimal(text));
            if (type == byte[].class)
                return type.cast(text.getBytes());
        } catch (NumberFormatException e) {
            return fallback;
        }
        return fallback;
    }

    public int getInt(String column) {
        return getInt(column, -1);
    }

    public int getInt(String column, int def) {
        return get(column, Integer.class, def);
    }

    public void setValue(String column, String value) {
        values.put(column, value);
    }

    /** Sets a value of any column type (String, Integer, Double, byte[], Timestamp); null removes it. */
    public void setObject(String column, Object value) {
        if (value == null)
            values.remove(column);
        else
            values.put(column, value);
    }

    /** The column names and values in the order they were set. */
    public Map<String, Object> getValues() {
        return values;
    }

    public DbConnection getConnection() {
        return connection;
    }

    public void setConnection(DbConnection connection) {
        this.connection = connection;
    }

    /** The table of the record (without schema). */
    public String getModule() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /** A query of the record's table that opens an updatable, empty result set to insert into. */
    public String getQuery() {
        String table = connection != null ? connection.getQualifiedTableName(tableName) : tableName;
        return "SELECT * FROM " + table + " WHERE 1=0";
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    /** Whether the record is not stored yet (no connection or no table). */
    public boolean isNew() {
        return connection == null || tableName == null;
    }

    /** Whether this is the empty "none" entry. */
    public boolean isPlaceholder() {
        return connection == null && values.isEmpty();
    }

    @Override
    public String toString() {
        return tableName + values;
    }
}
