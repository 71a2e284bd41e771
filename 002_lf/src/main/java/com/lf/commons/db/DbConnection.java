package com.lf.commons.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * One configured database connection owned by a {@link Database}: JDBC connect and disconnect, schema and table
 * name mapping, row and BLOB utilities and id generation. The connector subclasses give the JDBC URL and the SQL
 * dialect of their vendor.
 *
 * <p>Properties are the {@code PARAM_DB_*} entries of the connection info: {@code PARAM_DB_NAME},
 * {@code PARAM_DB_HOST}, {@code PARAM_DB_PORT}, {@code PARAM_DB_USER}, {@code PARAM_DB_USER_PWD}.
 */
public abstract class DbConnection {

    /** {@link #connect} results. */
    public static final int CONNECTED = 0, FAILED = 1, LOGIN_REQUIRED = 2;

    private static final Pattern TABLE_PLACEHOLDER = Pattern.compile("%([A-Z][A-Z0-9_]*)%");

    protected final Database database;
    protected Properties properties;
    protected Connection connection;
    /** Key of the connection info this connection was created from, null when none. */
    protected String connectionId;
    /** User name of the open connection. */
    protected String connectedUser;
    /** The login the open connection was made with (for further connections of the same user). */
    private Properties connectedLogin;
    private final Map<String, String> schemaMapping = new HashMap<>();
    private String[] schemas = new String[0];
    private String[] systemSchemas = new String[0];

    protected DbConnection(Properties properties, Database database) {
        this.properties = properties != null ? properties : new Properties();
        this.database = database;
    }

    /** The descriptor of this connector type (see {@link #descriptor}). */
    protected abstract Properties descriptor();

    /**
     * A connector-type descriptor for {@link Database#registerConnectorType}: the connector class, its name, the
     * JDBC driver class, the vendor (key of its schema update), the default port and the URL pattern with
     * {host}, {port} and {database}.
     */
    protected static Properties descriptor(Class<? extends DbConnection> type, String name, String driver,
            String vendor, int port, String urlPattern) {
        Properties p = new Properties();
        p.setProperty("CONNECTOR_CLASS", type.getName());
        p.setProperty("CONNECTOR_NAME", name);
        p.setProperty("DRIVER_CLASS", driver);
        p.setProperty("VENDOR", vendor);
        p.setProperty("DEFAULT_PORT", port > 0 ? String.valueOf(port) : "");
        p.setProperty("URL_PATTERN", urlPattern);
        p.setProperty("EMBEDDED", String.valueOf(port <= 0));
        return p;
    }

    /** The URL of the pattern with host, port and database filled in. */
    public static String fillUrl(String pattern, String host, String port, String databaseName) {
        return pattern.replace("{host}", host).replace("{port}", port).replace("{database}", databaseName);
    }

    /** The JDBC URL of the named database on this connection's server. */
    protected String buildUrl(String databaseName) {
        Properties type = descriptor();
        return fillUrl(type.getProperty("URL_PATTERN"), getHost(),
                properties.getProperty("PARAM_DB_PORT", type.getProperty("DEFAULT_PORT")), databaseName);
    }

    /** The database product, key of the vendor's schema update ("Apache Derby", "MySQL", ...). */
    public String getVendorId() {
        return descriptor().getProperty("VENDOR");
    }

    /** The statement that returns the next value of a sequence (qualified name). */
    protected String nextIdSql(String sequence) {
        return "VALUES NEXT VALUE FOR " + sequence;
    }

    /** The SQL type used for generated id columns. */
    public String getDataType(String schema) {
        return "INTEGER";
    }

    public Database getDatabase() {
        return database;
    }

    public String getDatabaseName() {
        return properties.getProperty("PARAM_DB_NAME", "");
    }

    public String getHost() {
        return properties.getProperty("PARAM_DB_HOST", "localhost");
    }

    public String getUserName() {
        return connectedUser != null ? connectedUser : properties.getProperty("PARAM_DB_USER", "");
    }

    public String getPassword() {
        return properties.getProperty("PARAM_DB_USER_PWD", "");
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public String getUrl() {
        return buildUrl(getDatabaseName());
    }

    public String getConnectionId() {
        return connectionId;
    }

    /** A fresh name for an extra connection of this one. */
    public String createPoolName() {
        return getConnectionId() + '-' + UUID.randomUUID();
    }

    /** The display name: the name of the connection info, else the URL. */
    public String getName() {
        DbConnectionInfo info = database != null ? database.getConnectionInfo(this) : null;
        return info != null ? info.getName(getUrl()) : getUrl();
    }

    @Override
    public String toString() {
        return getName();
    }

    public Icon getIcon() {
        return new ImageIcon(String.valueOf(DbConnection.class.getResource("/com/lf/commons/resource/data_16.png")));
    }

    /** Identifies the database behind this connection (server, database and schema). */
    public String getSerialNumber() {
        return getUrl() + '/' + getQualifiedTableName("");
    }

    public boolean isEmbedded() {
        return "true".equals(descriptor().getProperty("EMBEDDED"));
    }

    /*
     * Life cycle
     */

    /** Opens the connection; returns {@link #CONNECTED}, {@link #LOGIN_REQUIRED} or {@link #FAILED}. */
    public int connect(String url) {
        disconnect();
        try {
            Properties login = credentials(url);
            connection = DriverManager.getConnection(url, login);
            connectedUser = login.getProperty("user");
            connectedLogin = login;
            return CONNECTED;
        } catch (SQLException e) {
            return isLoginError(e) ? LOGIN_REQUIRED : FAILED;
        }
    }

    /** User and password for a connect to the URL. */
    protected Properties credentials(String url) {
        Properties login = new Properties();
        login.setProperty("user", properties.getProperty("PARAM_DB_USER", ""));
        login.setProperty("password", properties.getProperty("PARAM_DB_USER_PWD", ""));
        return login;
    }

    /** Whether the exception says that the login was refused. */
    protected boolean isLoginError(SQLException e) {
        String state = e.getSQLState();
        return state != null && (state.startsWith("28") || state.equals("08004"));
    }

    public boolean disconnect() {
        if (connection == null)
            return true;
        try {
            connection.close();
        } catch (SQLException ignore) {
            // the connection is dropped either way
        }
        connection = null;
        connectedUser = null;
        connectedLogin = null;
        return true;
    }

    /** The open JDBC connection, null when not connected. */
    public Connection getConnection() {
        return connection;
    }

    /** A new JDBC connection to this connection's database, as its connected user; the caller closes it. */
    public Connection createConnection() {
        try {
            return DriverManager.getConnection(getUrl(), connectedLogin != null ? connectedLogin : credentials(getUrl()));
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** A new JDBC connection; the name labels it (pool, schema or database name of the caller). */
    public Connection openConnection(String name) {
        return createConnection();
    }

    public boolean isConnected() {
        try {
            return connection != null && !connection.isClosed();
        } catch (SQLException e) {
            return false;
        }
    }

    /** Whether the connection answers within two seconds. */
    public boolean testConnection() {
        try {
            return connection != null && connection.isValid(2);
        } catch (SQLException e) {
            return false;
        }
    }

    /** Whether the properties name a database (and a host for a server connection). */
    public boolean isConfigured() {
        return !getDatabaseName().isEmpty() && (isEmbedded() || !getHost().isEmpty());
    }

    /** Whether the JDBC driver of this connector is loaded. */
    public boolean isAvailable() {
        try {
            DriverManager.getDriver(getUrl());
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /** Whether the schemas of the application have been set for this connection. */
    public boolean isInitialized() {
        return schemas.length > 0 || !schemaMapping.isEmpty();
    }

    public boolean isValid() {
        return isConfigured() && isAvailable();
    }

    public boolean isOpen() {
        return isConnected();
    }

    public boolean isReady() {
        return isConnected() && isInitialized();
    }

    /** Changes the password of the connected user. */
    public boolean changePassword(String oldPassword, String newPassword) {
        if (!isConnected() || !oldPassword.equals(getPassword()))
            return false;
        try {
            setPassword(connection, getUserName(), newPassword);
            properties.setProperty("PARAM_DB_USER_PWD", newPassword);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Sets a user's password (DDL takes no parameters: the password is a quoted literal). */
    protected void setPassword(Connection con, String user, String password) throws SQLException {
        try (Statement st = con.createStatement()) {
            st.executeUpdate("ALTER USER " + user + " IDENTIFIED BY " + quote(password));
        }
    }

    /** The parameters of a server connection (callers name the connector class, e.g. MySQLConnector.createProperties). */
    public static Properties createProperties(String host, int port, String database, String user, String pwd) {
        Properties p = new Properties();
        p.setProperty("PARAM_DB_HOST", host);
        p.setProperty("PARAM_DB_PORT", String.valueOf(port));
        p.setProperty("PARAM_DB_NAME", database);
        p.setProperty("PARAM_DB_USER", user);
        p.setProperty("PARAM_DB_USER_PWD", pwd != null ? pwd : "");
        return p;
    }

    /*
     * Schemas and names
     */

    public void setSchemas(String[] schemas) {
        this.schemas = schemas != null ? schemas.clone() : new String[0];
    }

    public void setSystemSchemas(String[] systemSchemas) {
        this.systemSchemas = systemSchemas != null ? systemSchemas.clone() : new String[0];
    }

    /** Maps a schema name of the application to the schema of this database. */
    public void setSchemaMapping(String logical, String physical) {
        schemaMapping.put(logical, physical != null ? physical : logical);
    }

    /** The schema of this database for a schema name of the application. */
    public String mapSchema(String logical) {
        return schemaMapping.getOrDefault(logical, logical);
    }

    /** The table qualified with its schema; a name that already holds a schema stays as it is. */
    public String getQualifiedTableName(String table) {
        if (table.indexOf('.') >= 0)
            return table;
        String schema = database != null ? database.getSchemaOf(table) : null;
        return schema == null ? table : mapSchema(schema) + '.' + table;
    }

    /** Replaces {@code %TABLE%} by the qualified name of TABLE. */
    public String resolveSql(String sql, String table) {
        return sql.replace('%' + table + '%', getQualifiedTableName(table));
    }

    /** Replaces every {@code %TABLE%} placeholder (upper-case name) by the qualified table name. */
    public String applyReplacements(String sql) {
        Matcher m = TABLE_PLACEHOLDER.matcher(sql);
        StringBuilder sb = new StringBuilder();
        while (m.find())
            m.appendReplacement(sb, Matcher.quoteReplacement(getQualifiedTableName(m.group(1))));
        m.appendTail(sb);
        return sb.toString();
    }

    /** Makes a query of the table ready to run: the table and every other table placeholder are resolved. */
    public String adaptQuery(String sql, String table) {
        return applyReplacements(resolveSql(sql, table));
    }

    /*
     * Ids
     */

    /** The next id of the table, from the sequence {@code SEQ_<table>} (the first argument names the caller's schema or table and is not needed). */
    public int generateId(String schemaOrTable, String table) {
        try (Connection con = createConnection();
             PreparedStatement ps = con.prepareStatement(getNextIdSql(table));
             ResultSet rs = ps.executeQuery()) {
            rs.next();
            return rs.getInt(1);
        } catch (SQLException e) {
            throw new IllegalStateException("No id for " + table + ": " + e.getMessage(), e);
        }
    }

    /** The statement that returns the next id of the table (from its sequence {@code SEQ_<table>}). */
    public String getNextIdSql(String table) {
        return nextIdSql(getQualifiedTableName("SEQ_" + table));
    }

    /** The generated value of a derived column of the table: its next id, as text (ValueWriters). */
    public String getColumn(String schemaOrTable, String table) {
        return String.valueOf(generateId(schemaOrTable, table));
    }

    /*
     * Rows and BLOBs
     */

    public void insertRow(ResultSet rs) throws SQLException {
        rs.insertRow();
        rs.moveToCurrentRow();
    }

    public void updateRow(ResultSet rs) throws SQLException {
        rs.updateRow();
    }

    /** Inserts the row built on the insert row and commits when the connection is not in auto-commit mode. */
    public void commitRow(ResultSet rs) throws SQLException {
        insertRow(rs);
        Connection con = rs.getStatement().getConnection();
        if (!con.getAutoCommit())
            con.commit();
    }

    public byte[] readBlob(ResultSet rs, String column) throws SQLException {
        return rs.getBytes(column);
    }

    public void writeBlob(ResultSet rs, String column, byte[] data) throws SQLException {
        if (data == null)
            rs.updateNull(column);
        else
            rs.updateBytes(column, data);
    }

    /** A string literal of the dialect. */
    protected static String quote(String value) {
        return '\'' + value.replace("'", "''") + '\'';
    }
}
