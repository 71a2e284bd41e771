package com.lf.commons.db;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.dialog.LoginDialog;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.table.RowData;
import com.lf.commons.view.filter.component.DateRangeFilter;
import com.lf.commons.view.filter.field.ComboFilter;
import com.lf.commons.view.filter.field.ListFilter;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Static JDBC utilities: transactions, executing, the row-state SQL, WHERE and search clauses from the filter
 * widgets, row-state updates, generic record reads and writes, device-log lines, the login dialog and the Derby
 * lock-file check.
 *
 * <p>Row states are A (active, bit 1), I (inactive, bit 2) and D (trash, bit 4). Filter and search clauses are
 * SQL text for the callers' queries: their values are literals, numbers checked and strings with quotes doubled.
 */
public final class DbUtil {

    private static final String[] ROW_STATES = {"A", "I", "D"};

    private DbUtil() {
    }

    /*
     * Transactions and closing
     */

    /** Turns auto-commit off; returns whether it was on (to be restored by {@link #endTransaction}). */
    public static boolean beginTransaction(Connection con) throws SQLException {
        boolean autoCommit = con.getAutoCommit();
        if (autoCommit)
            con.setAutoCommit(false);
        return autoCommit;
    }

    /** Same as {@link #beginTransaction}, for a connection used for a longer import. */
    public static boolean disableAutoCommit(Connection con) throws SQLException {
        return beginTransaction(con);
    }

    /** Commits on success, else rolls back; turns auto-commit on again when asked. */
    public static void endTransaction(Connection con, boolean success, boolean restoreAutoCommit) throws SQLException {
        if (con == null)
            return;
        try {
            if (success)
                con.commit();
            else
                con.rollback();
        } finally {
            if (restoreAutoCommit)
                con.setAutoCommit(true);
        }
    }

    public static void closeConnection(Connection con) {
        if (con != null) {
            try {
                con.close();
            } catch (SQLException ignore) {
                // closing is best effort
            }
        }
    }

    /** Closes the result set and its statement. */
    public static void closeResultSet(ResultSet rs) {
        if (rs == null)
            return;
        try {
            Statement st = rs.getStatement();
            rs.close();
            if (st != null)
                st.close();
        } catch (SQLException ignore) {
            // closing is best effort
        }
    }

    /*
     * Executing
     */

    /** Runs a statement; false (and the error printed) when it fails. */
    public static boolean execute(Connection con, String sql) {
        try (Statement st = con.createStatement()) {
            st.execute(sql);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Runs a statement with the concurrency; returns its result set (the caller closes it), null when it has none. */
    public static ResultSet execute(Connection con, String sql, int concurrency) throws SQLException {
        Statement st = con.createStatement(ResultSet.TYPE_FORWARD_ONLY, concurrency);
        if (st.execute(sql))
            return st.getResultSet();
        st.close();
        return null;
    }

    /**
     * Runs a query with the concurrency (CONCUR_READ_ONLY or CONCUR_UPDATABLE); the result can scroll back (an
     * editor reads a record's rows twice). The caller closes the result.
     */
    public static ResultSet executeQuery(Connection con, String sql, int concurrency) throws SQLException {
        return con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, concurrency).executeQuery(sql);
    }

    /** Runs an update; false (and the error printed) when it fails. */
    public static boolean executeUpdate(Connection con, String sql) {
        try (Statement st = con.createStatement()) {
            st.executeUpdate(sql);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Sets a Derby database property. */
    public static void setDatabaseProperty(Connection con, String key, String value) throws SQLException {
        try (PreparedStatement ps = con.prepareStatement("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY(?, ?)")) {
            ps.setString(1, key);
            ps.setString(2, value);
            ps.execute();
        }
    }

    public static Connection openConnection(String url, Properties properties) throws SQLException {
        return DriverManager.getConnection(url, properties);
    }

    /*
     * Row states
     */

    /** The SQL list of the row states of the mask for {@code IN ((%rowstates%))}: 7 = 'A','I','D', 3 = 'A','I'. */
    public static String rowStates(int mask) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ROW_STATES.length; i++)
            if ((mask & (1 << i)) != 0)
                sb.append(sb.length() > 0 ? "," : "").append('\'').append(ROW_STATES[i]).append('\'');
        return sb.length() > 0 ? sb.toString() : "''";
    }

    /** The bit of the row state letter (A 1, I 2, D 4), 0 when unknown. */
    public static int parseRowState(String rowState) {
        String s = rowState == null ? "" : rowState.trim();
        for (int i = 0; i < ROW_STATES.length; i++)
            if (ROW_STATES[i].equals(s))
                return 1 << i;
        return 0;
    }

    /**
     * Sets the row state (a char: 'A', 'I' or 'D') of the rows the where clause selects, with the change time and
     * user; the values are parameters. True when rows were changed.
     */
    public static boolean updateRowState(Connection con, DbConnection dbc, String table, String alias, String column,
            int state, String where, String changedColumn, Date changed, String userColumn, String user)
            throws SQLException {
        String simpleName = table.substring(table.lastIndexOf('.') + 1);
        String sql = "UPDATE " + table + (alias == null || alias.equals(simpleName) ? "" : " " + alias)
                + " SET " + column + " = ?, " + changedColumn + " = ?, " + userColumn + " = ? "
                + (where != null ? where : "");
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            ps.setString(1, String.valueOf((char) state));
            ps.setTimestamp(2, new Timestamp(changed.getTime()));
            ps.setString(3, user);
            return ps.executeUpdate() > 0;
        }
    }

    /*
     * Filter and search clauses
     */

    /** Adds {@code (COL = value or ...)} for the selected combo entry; text values are quoted. */
    public static void appendFilter(ComboFilter filter, StringBuilder sql, String operator, boolean text,
            String[] columns) {
        Object value = filter.getValue();
        if (value == null)
            return;
        String literal = literal(value, text);
        StringBuilder cond = new StringBuilder();
        for (String column : columns)
            cond.append(cond.length() > 0 ? " or " : "").append(column).append(" = ").append(literal);
        join(sql, operator, cond);
    }

    /** Adds {@code (COL in (v1, v2) or ...)} for the selected list entries; text values are quoted. */
    public static void appendListFilter(ListFilter filter, StringBuilder sql, String operator, boolean text,
            String[] columns) {
        List<Object> values = filter.getValues();
        if (values == null || values.isEmpty())
            return;
        StringBuilder list = new StringBuilder();
        for (Object value : values)
            list.append(list.length() > 0 ? ", " : "").append(literal(value, text));
        StringBuilder cond = new StringBuilder();
        for (String column : columns)
            cond.append(cond.length() > 0 ? " or " : "").append(column).append(" in (").append(list).append(')');
        join(sql, operator, cond);
    }

    /** The list filter with text values. */
    public static void appendListFilter(ListFilter filter, StringBuilder sql, String operator, String[] columns) {
        appendListFilter(filter, sql, operator, true, columns);
    }

    /** Adds {@code (COL >= from and COL < day after to)}; an open end adds no bound. */
    public static void appendDateFilter(DateRangeFilter filter, StringBuilder sql, String operator, String[] columns) {
        Date from = filter.getFrom();
        Date to = filter.getTo();
        if (from == null && to == null)
            return;
        StringBuilder cond = new StringBuilder();
        for (String column : columns) {
            StringBuilder range = new StringBuilder();
            if (from != null)
                range.append(column).append(" >= ").append(timestamp(startOfDay(from, 0)));
            if (to != null)
                range.append(range.length() > 0 ? " and " : "").append(column).append(" < ")
                        .append(timestamp(startOfDay(to, 1)));
            cond.append(cond.length() > 0 ? " or " : "").append('(').append(range).append(')');
        }
        join(sql, operator, cond);
    }

    /** Adds {@code (UPPER(COL) like '%TEXT%' or ...)}. */
    public static void appendTextSearch(StringBuilder sql, String operator, String text, String[] columns) {
        String pattern = literal('%' + text.toUpperCase() + '%', true);
        StringBuilder cond = new StringBuilder();
        for (String column : columns)
            cond.append(cond.length() > 0 ? " or " : "").append("UPPER(").append(column).append(") like ").append(pattern);
        join(sql, operator, cond);
    }

    /** Adds {@code (COL = number or ...)}. */
    public static void appendNumberSearch(StringBuilder sql, String operator, int number, String[] columns) {
        StringBuilder cond = new StringBuilder();
        for (String column : columns)
            cond.append(cond.length() > 0 ? " or " : "").append(column).append(" = ").append(number);
        join(sql, operator, cond);
    }

    private static void join(StringBuilder sql, String operator, StringBuilder condition) {
        if (sql.length() > 0)
            sql.append(' ').append(operator).append(' ');
        sql.append('(').append(condition).append(')');
    }

    /** A literal: numbers as they are (when not text), everything else quoted with quotes doubled. */
    private static String literal(Object value, boolean text) {
        String s = String.valueOf(value);
        if (!text && (value instanceof Number || s.trim().matches("-?[0-9]+(\\.[0-9]+)?")))
            return s.trim();
        return '\'' + s.replace("'", "''") + '\'';
    }

    private static Date startOfDay(Date date, int addDays) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_MONTH, addDays);
        return cal.getTime();
    }

    /** A JDBC timestamp escape, understood by every driver. */
    private static String timestamp(Date date) {
        return "{ts '" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date) + "'}";
    }

    /*
     * Records
     */

    /** Puts the values of the current (or insert) row into the properties, by column name (BLOBs left out). */
    public static void writeProperties(ResultSet rs, Properties props, DbConnection dbc) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            int type = md.getColumnType(i);
            if (type == Types.BLOB || type == Types.VARBINARY || type == Types.LONGVARBINARY || type == Types.BINARY)
                continue;
            try {
                Object value = rs.getObject(i);
                if (value != null)
                    props.setProperty(md.getColumnName(i), String.valueOf(value));
            } catch (SQLException e) {
                // a column not set on the insert row has no value
            }
        }
    }

    /** The current row as a record of the connection (BLOBs as bytes, CLOBs as text). */
    public static Battery readRecord(ResultSet rs, DbConnection dbc) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        Battery record = new Battery(dbc, md.getTableName(1));
        for (int i = 1; i <= md.getColumnCount(); i++) {
            Object value = rs.getObject(i);
            if (value instanceof Blob)
                value = ((Blob) value).getBytes(1, (int) ((Blob) value).length());
            else if (value instanceof Clob)
                value = ((Clob) value).getSubString(1, (int) ((Clob) value).length());
            record.setObject(md.getColumnLabel(i), value);
        }
        return record;
    }

    /** Inserts the record into the updatable result set (after its writer, if any, computed derived values). */
    public static boolean insertRecord(ResultSet rs, Battery record) throws SQLException {
        if (record instanceof DbStatement)
            ((DbStatement) record).applyWriter();
        rs.moveToInsertRow();
        for (Map.Entry<String, Object> e : record.getValues().entrySet()) {
            if (e.getValue() instanceof byte[])
                rs.updateBytes(e.getKey(), (byte[]) e.getValue());
            else
                rs.updateObject(e.getKey(), e.getValue());
        }
        rs.insertRow();
        rs.moveToCurrentRow();
        return true;
    }

    /** Runs the statement's INSERT with its values as parameters (after its writer computed derived values). */
    static boolean insertStatement(Connection con, DbStatement statement) throws SQLException {
        statement.applyWriter();
        DbConnection dbc = statement.getConnection();
        String sql = dbc != null ? dbc.applyReplacements(statement.getSql()) : statement.getSql();
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            List<String> columns = statement.getColumns();
            for (int i = 0; i < columns.size(); i++) {
                Object value = statement.getValues().get(columns.get(i));
                if (value == null)
                    ps.setNull(i + 1, ps.getParameterMetaData().getParameterType(i + 1));
                else if (value instanceof byte[])
                    ps.setBytes(i + 1, (byte[]) value);
                else
                    ps.setObject(i + 1, value);
            }
            return ps.executeUpdate() == 1;
        }
    }

    /**
     * A device-log line of the record: tab-separated {@code name=value} fields, the first {@code connection=<key>},
     * then {@code table=<TABLE>}, {@code writer=<ValueWriter class>} (optional) and one field per column whose
     * value is typed: {@code s:} text, {@code i:} integer, {@code d:} decimal, {@code t:} timestamp millis,
     * {@code b:} Base64 bytes; values are URL-encoded (UTF-8).
     */
    public static String formatLogLine(Battery record, String connectionKey) {
        StringBuilder line = new StringBuilder("connection=").append(encode(connectionKey));
        line.append("\ttable=").append(encode(record.getModule()));
        if (record instanceof DbStatement && ((DbStatement) record).getWriter() != null)
            line.append("\twriter=").append(((DbStatement) record).getWriter().getClass().getName());
        for (Map.Entry<String, Object> e : record.getValues().entrySet()) {
            Object v = e.getValue();
            String typed;
            if (v instanceof byte[])
                typed = "b:" + Base64.getEncoder().encodeToString((byte[]) v);
            else if (v instanceof Date)
                typed = "t:" + ((Date) v).getTime();
            else if (v instanceof Integer || v instanceof Long || v instanceof Short)
                typed = "i:" + v;
            else if (v instanceof Number)
                typed = "d:" + v;
            else
                typed = "s:" + v;
            line.append('\t').append(e.getKey()).append('=').append(encode(typed));
        }
        return line.toString();
    }

    /**
     * The record of a device-log line (see {@link #formatLogLine}); its connection is the one the store's
     * locators find under the connection key. Null when the line is no device-log line or the connection is not
     * open.
     */
    public static Battery parseLogLine(String line, ConfigStore config) {
        if (line == null || !line.startsWith("connection="))
            return null;
        String[] fields = line.split("\t");
        Object dbc = config.locate(decode(fields[0].substring("connection=".length())));
        if (!(dbc instanceof DbConnection))
            return null;
        DbStatement record = new DbStatement();
        record.setConnection((DbConnection) dbc);
        try {
            for (int i = 1; i < fields.length; i++) {
                int eq = fields[i].indexOf('=');
                String name = fields[i].substring(0, eq);
                String value = decode(fields[i].substring(eq + 1));
                if (name.equals("table"))
                    record.setTableName(value);
                else if (name.equals("writer"))
                    record.setWriter((ValueWriter) Class.forName(value).getDeclaredConstructor().newInstance());
                else
                    record.setObject(name, typedValue(value));
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
        return record.getModule() != null ? record : null;
    }

    private static Object typedValue(String typed) {
        String v = typed.substring(2);
        switch (typed.charAt(0)) {
            case 'b': return Base64.getDecoder().decode(v);
            case 't': return new Timestamp(Long.parseLong(v));
            case 'i': return Integer.valueOf(v);
            case 'd': return Double.valueOf(v);
            default: return v;
        }
    }

    private static String encode(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /**
     * The rows of the query (placeholders resolved; the group, when given, is its GROUP BY clause), sized by the
     * count query when one is given.
     */
    public static RowData[] queryRows(Connection con, DbConnection dbc, String group, String sql, String countSql)
            throws SQLException {
        List<RowData> rows = new ArrayList<>();
        try (Statement st = con.createStatement()) {
            if (countSql != null) {
                try (ResultSet rs = st.executeQuery(dbc.applyReplacements(countSql))) {
                    if (rs.next())
                        rows = new ArrayList<>(rs.getInt(1));
                }
            }
            String query = dbc.applyReplacements(sql) + (group != null && !group.isEmpty() ? " GROUP BY " + group : "");
            try (ResultSet rs = st.executeQuery(query)) {
                int n = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    Object[] values = new Object[n];
                    for (int i = 0; i < n; i++)
                        values[i] = rs.getObject(i + 1);
                    rows.add(new RowData(values));
                }
            }
        }
        return rows.toArray(new RowData[0]);
    }

    /*
     * Connections, sessions and dialogs
     */

    /** The tool tip of a connection: its name, user, database and state. */
    public static String describe(DbConnection dbc) {
        return dbc.getDatabase().getDescription(dbc) + " - "
                + CommonsCore.getText(DbUtil.class, dbc.isConnected() ? "CONNECTED" : "DISCONNECTED");
    }

    public static String getName(DbConnection dbc) {
        return dbc.getDatabase().getName(dbc);
    }

    /**
     * Stores the open sessions of the window for {@code Database.openSessions}: {@code <unit>:<key>.count}, and for
     * each session i from 0 {@code .i.connection} (the connection key) and {@code .i.connected}.
     */
    public static void storeSessions(String unit, ConfigStore config, DbSessionWindowInfo window, String key) {
        String prefix = unit + ':' + key;
        config.removeAll(prefix + '.');
        int count = 0;
        for (DbConnection dbc : window.getConnections()) {
            if (dbc.getConnectionId() == null)
                continue;
            config.putString(prefix + '.' + count + ".connection", dbc.getConnectionId());
            config.putBoolean(prefix + '.' + count + ".connected", dbc.isConnected());
            count++;
        }
        config.putInt(prefix + ".count", count);
    }

    /**
     * Checks Derby's lock file: a lock that no process holds is left over and deleted; a held lock means another
     * program uses the database, which is shown. True when the database can be started.
     */
    public static boolean checkLockFile(File lockFile, Window owner) {
        if (!lockFile.exists())
            return true;
        try (RandomAccessFile file = new RandomAccessFile(lockFile, "rw");
             FileLock lock = file.getChannel().tryLock()) {
            if (lock != null) {
                lock.release();
                file.close();
                return lockFile.delete() || !lockFile.exists();
            }
        } catch (IOException | RuntimeException e) {
            // held by another process
        }
        JOptionPane.showMessageDialog(owner, CommonsCore.getText(DbUtil.class, "DATABASE_LOCKED") + "\n"
                + lockFile.getParent(), CommonsCore.getText(DbUtil.class, "DATABASE_LOCKED_TITLE"),
                JOptionPane.ERROR_MESSAGE);
        return false;
    }

    public static LoginDialog createLoginDialog(Window owner, String title, boolean uidVisible, boolean savePassword,
            boolean admin, String subtitle, boolean schemas, String schemasPrompt) {
        return new LoginDialog(owner, title, uidVisible, savePassword, admin, subtitle, schemas, schemasPrompt);
    }
}
