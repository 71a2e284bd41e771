package com.lf.commons.db;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.data.Measurement;
import com.lf.commons.license.LicenseAware;
import com.lf.commons.result.Result;
import com.lf.commons.util.ValueTable;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.management.JMException;
import javax.management.ObjectName;

/**
 * The connection manager: registry of the stored connection infos and the live connections, the connector types
 * and their status; connects, opens JDBC connections and writes the measurements of logging bays (queued, with
 * an overflow into device-log files beside the other device data).
 */
public abstract class Database implements ConnectionRegistry, LicenseAware, Result {

    private static final Logger LOG = Logger.getLogger(Database.class.getName());

    /** The stored connection infos by key. */
    protected Hashtable<String, DbConnectionInfo> connectionInfos = new Hashtable<>();
    private final Vector<DbConnection> connections = new Vector<>();
    private final Hashtable<String, Properties> connectorTypes = new Hashtable<>();
    private final Vector<ConnectionStatus> statuses = new Vector<>();
    private final List<String> schemaNames = new ArrayList<>();
    private String defaultSchema;
    private String systemSchema;
    private Pattern systemTables;
    private File devDataDir;
    private ValueTable clientConfig;
    private DbConnectionInfo pendingConnection;
    private final Hashtable<DbConnection, Vector<Component>> panels = new Hashtable<>();
    private final LinkedList<DbStatement> pending = new LinkedList<>();
    private Thread writer;

    /** Forgets the live connections and their panels when the manager is released. */
    @Override
    protected void finalize() {
        connections.clear();
        panels.clear();
    }

    /*
     * Connecting (the application overrides these with its dialogs and checks)
     */

    /** Connects the connection; this base connects to its URL without dialogs. */
    public boolean connect(DbConnection dbc, boolean schemaCheck, Boolean forceLogin, boolean showDialog) {
        return dbc.connect(dbc.getUrl()) == DbConnection.CONNECTED;
    }

    /** A new JDBC connection (the caller closes it) of the connection, connecting it first if needed; null on failure. */
    public Connection connect(DbConnection dbc) {
        return dbc.isConnected() || connect(dbc, false, null, false) ? dbc.createConnection() : null;
    }

    public boolean disconnect(DbConnection dbc) {
        return dbc.disconnect();
    }

    /** Copies the stored parameters of the connection's info into the connection. */
    public boolean restoreConnection(DbConnection dbc) {
        DbConnectionInfo info = getConnectionInfo(dbc);
        if (info != null)
            dbc.getProperties().putAll(info.getConnectionProperties());
        return true;
    }

    /** Drops the connection's JDBC connection and restores its stored parameters. */
    public void reset(DbConnection dbc) {
        dbc.disconnect();
        restoreConnection(dbc);
    }

    /** Stops the bay panels logging to the connection; returns the connection's id (for tool tips). */
    public String release(DbConnection dbc) {
        panels.remove(dbc);
        return getUid(dbc);
    }

    /** Disconnects every live connection of the connector type. */
    public void disconnectAll(String connectorClassName) {
        for (DbConnection dbc : getConnections())
            if (dbc.getClass().getName().equals(connectorClassName) && dbc.isConnected())
                disconnect(dbc);
    }

    public boolean isConnected(DbConnection dbc) {
        return dbc != null && dbc.isConnected();
    }

    /**
     * Whether the embedded database runs as a server too (this program runs a Derby network server, which registers
     * its management bean), so that other programs may use it; else the program alone may set its user's password.
     */
    public boolean isEmbeddedRunning() {
        for (ConnectionStatus status : statuses)
            if (status.isEmbedded() && status.isRunning())
                try {
                    return !ManagementFactory.getPlatformMBeanServer()
                            .queryNames(new ObjectName("org.apache.derby:type=NetworkServer,*"), null).isEmpty();
                } catch (JMException e) {
                    return false;
                }
        return false;
    }

    /*
     * JDBC connections: each call opens a new JDBC connection that the caller closes
     */

    public Connection openConnection(DbConnection dbc) {
        return getSqlConnection(dbc, dbc.getDatabaseName());
    }

    /** A new JDBC connection of the connection; the name labels it (schema, pool or database name). */
    public Connection openConnection(DbConnection dbc, String name) {
        return getSqlConnection(dbc, name);
    }

    public Connection getConnection(DbConnection dbc) {
        return getSqlConnection(dbc, dbc.getDatabaseName());
    }

    public Connection getConnection(DbConnection dbc, String name) {
        return getSqlConnection(dbc, name);
    }

    public Connection getSqlConnection(DbConnection dbc, String name) {
        return dbc.openConnection(name);
    }

    /*
     * Names
     */

    public DbConnectionInfo getConnectionInfo(DbConnection dbc) {
        if (dbc == null)
            return null;
        if (dbc.getConnectionId() != null)
            return connectionInfos.get(dbc.getConnectionId());
        for (DbConnectionInfo info : getConnectionInfos())
            if (dbc.getClass().getName().equals(info.getConnectorId("")))
                return info;
        return null;
    }

    public String getDisplayName(DbConnection dbc) {
        return dbc.getName();
    }

    public String getName(DbConnection dbc) {
        DbConnectionInfo info = getConnectionInfo(dbc);
        return info != null ? info.getName(dbc.getDatabaseName()) : dbc.getDatabaseName();
    }

    public String getDatabaseName(DbConnection dbc) {
        return dbc.getDatabaseName();
    }

    /** Name, user, server and database of the connection. */
    public String getDescription(DbConnection dbc) {
        return getName(dbc) + " (" + dbc.getUserName() + '@' + (dbc.isEmbedded() ? "" : dbc.getHost() + '/')
                + dbc.getDatabaseName() + ')';
    }

    /** The name of the connector type, e.g. "Apache Derby (embedded)". */
    public String getLibraryName(DbConnection dbc) {
        Properties type = connectorTypes.get(dbc.getClass().getName());
        return type != null ? type.getProperty("CONNECTOR_NAME") : dbc.getVendorId();
    }

    /** The id of the connection: its key, or its URL when it has none. */
    public String getUid(DbConnection dbc) {
        return dbc.getConnectionId() != null ? dbc.getConnectionId() : dbc.getUrl();
    }

    /** Turns names into identifiers of this database. */
    public Naming getNaming(DbConnection dbc) {
        return new Naming();
    }

    /** Makes names usable as identifiers: letters, digits and underscores only, upper case. */
    public static final class Naming {
        public String normalize(String name) {
            return name.replaceAll("[^A-Za-z0-9_]", "_").toUpperCase();
        }
    }

    /*
     * Measurements of logging bays
     */

    /** The measurement state of the connection; its id is -1 when no bay panel logs to it. */
    public Measurement getMeasurement(DbConnection dbc) {
        Vector<Component> list = panels.get(dbc);
        Properties values = new Properties();
        values.setProperty("1", getUid(dbc));
        values.setProperty("2", getUid(dbc));
        return new Measurement(list == null ? -1 : list.size() - 1, values);
    }

    /** A bay panel starts logging to the connection. */
    public void attachPanel(Component panel, DbConnection dbc) {
        panels.computeIfAbsent(dbc, k -> new Vector<>()).add(panel);
    }

    public void detachPanel(Component panel, DbConnection dbc) {
        Vector<Component> list = panels.get(dbc);
        if (list != null) {
            list.remove(panel);
            if (list.isEmpty())
                panels.remove(dbc);
        }
    }

    /** The number of bay panels logging. */
    public int getLoggerCount() {
        int count = 0;
        for (Vector<Component> list : panels.values())
            count += list.size();
        return count;
    }

    /** The number of queued measurement records not yet written. */
    public int getPendingCount() {
        synchronized (pending) {
            return pending.size();
        }
    }

    /**
     * Queues a record for writing; when more records wait than the "FileLogThreshold" preference allows, the
     * record goes into the device-log file of the connection instead (imported later).
     */
    public void insertRecord(DbConnection dbc, DbStatement statement) {
        statement.setConnection(dbc);
        int threshold = (Integer) CommonsCore.getPreference("FileLogThreshold", 2500);
        synchronized (pending) {
            if (pending.size() < threshold) {
                pending.addLast(statement);
                pending.notifyAll();
                startWriter();
                return;
            }
        }
        writeLogFile(statement);
    }

    /** Writes the record now; false on failure. */
    public boolean execute(DbConnection dbc, DbStatement statement) {
        statement.setConnection(dbc);
        try (Connection con = dbc.createConnection()) {
            return DbUtil.insertStatement(con, statement);
        } catch (SQLException | RuntimeException e) {
            LOG.log(Level.WARNING, "Writing " + statement.getModule() + " failed", e);
            return false;
        }
    }

    private void startWriter() {
        if (writer != null && writer.isAlive())
            return;
        writer = new Thread(this::writePending, "Database writer");
        writer.setDaemon(true);
        writer.start();
    }

    private void writePending() {
        while (true) {
            DbStatement statement;
            synchronized (pending) {
                if (pending.isEmpty())
                    return;
                statement = pending.getFirst();
            }
            if (!execute(statement.getConnection(), statement))
                writeLogFile(statement);
            synchronized (pending) {
                pending.removeFirst();
            }
        }
    }

    /** Appends the record to today's device-log file of its connection (see {@link DbUtil#parseLogLine}). */
    protected synchronized void writeLogFile(DbStatement statement) {
        File dir = devDataDir != null ? devDataDir : new File(System.getProperty("java.io.tmpdir"));
        dir.mkdirs();
        String name = getNaming(statement.getConnection()).normalize(getUid(statement.getConnection())) + '_'
                + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".data";
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, name), true), StandardCharsets.UTF_8)) {
            w.write(DbUtil.formatLogLine(statement, getUid(statement.getConnection())));
            w.write('\n');
        } catch (IOException e) {
            LOG.log(Level.SEVERE, "Device log not written", e);
        }
    }

    public void setDevDataDir(File dir) {
        this.devDataDir = dir;
    }

    /*
     * Connection infos and live connections
     */

    public void addConnectionInfo(String key, DbConnectionInfo info) {
        connectionInfos.put(key, info);
    }

    /** Adds a new connection info (e.g. from the database wizard) under its key. */
    public void addConnection(String key, DbConnectionInfo info) {
        addConnectionInfo(key, info);
    }

    /** Registers a live connection. */
    public void addConnection(DbConnection dbc) {
        if (!connections.contains(dbc))
            connections.add(dbc);
    }

    /** Forgets the pending connection when it is the given info (null: in any case). */
    public void clearConnectionInfo(DbConnectionInfo info) {
        if (info == null || info == pendingConnection)
            pendingConnection = null;
    }

    /** The connection info chosen in a dialog and not yet connected. */
    public void setPendingConnection(DbConnectionInfo info) {
        pendingConnection = info;
    }

    public DbConnectionInfo getPendingConnection() {
        return pendingConnection;
    }

    /**
     * A live connection of the info's connector type with the info's parameters, registered with this database;
     * shared: an existing live connection of the info is returned if there is one.
     */
    public DbConnection createConnection(DbConnectionInfo info, boolean shared) {
        if (shared && getConnection(info.getConnectionId(null)) != null)
            return getConnection(info.getConnectionId(null));
        Properties type = connectorTypes.get(info.getConnectorId(""));
        if (type == null)
            throw new IllegalArgumentException("Unknown connector " + info.getConnectorId(""));
        try {
            DbConnection dbc = (DbConnection) Class.forName(type.getProperty("CONNECTOR_CLASS"))
                    .getConstructor(Properties.class, Database.class)
                    .newInstance(info.getConnectionProperties(), this);
            dbc.connectionId = info.getConnectionId(null);
            addConnection(dbc);
            return dbc;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The connected live connection of that key, or null. */
    public DbConnection findConnection(String key) {
        for (DbConnection dbc : getConnections())
            if (key != null && key.equals(dbc.getConnectionId()) && dbc.isConnected())
                return dbc;
        return null;
    }

    /** The live connection of that key (connected or not), or null. */
    public DbConnection getConnection(String key) {
        for (DbConnection dbc : getConnections())
            if (key != null && key.equals(dbc.getConnectionId()))
                return dbc;
        return null;
    }

    /** The live connection at that position of {@link #getConnections()}, or null. */
    public DbConnection getConnector(int index) {
        DbConnection[] all = getConnections();
        return index >= 0 && index < all.length ? all[index] : null;
    }

    /** The info of that key or name, or null. */
    public DbConnectionInfo findConnectionInfo(String keyOrName) {
        if (keyOrName == null)
            return null;
        DbConnectionInfo info = connectionInfos.get(keyOrName);
        if (info != null)
            return info;
        for (DbConnectionInfo i : getConnectionInfos())
            if (keyOrName.equals(i.getName(null)))
                return i;
        return null;
    }

    public DbConnectionInfo[] getConnectionInfos() {
        return connectionInfos.values().toArray(new DbConnectionInfo[0]);
    }

    /** All connection infos, sorted by name. */
    public DbConnectionInfo[] getAllConnections() {
        DbConnectionInfo[] all = getConnectionInfos();
        java.util.Arrays.sort(all, (a, b) -> a.getName("").compareToIgnoreCase(b.getName("")));
        return all;
    }

    /** Replaces the stored connection infos. */
    public void setConnectionInfos(DbConnectionInfo[] infos) {
        connectionInfos.clear();
        for (DbConnectionInfo info : infos)
            connectionInfos.put(info.getConnectionId(info.createKey(connectionInfos)), info);
    }

    /** The infos of the connector type. */
    public DbConnectionInfo[] getConnections(String connectorClassName) {
        List<DbConnectionInfo> list = new ArrayList<>();
        for (DbConnectionInfo info : getConnectionInfos())
            if (connectorClassName.equals(info.getConnectorId("")))
                list.add(info);
        return list.toArray(new DbConnectionInfo[0]);
    }

    /** The live connections. */
    public DbConnection[] getConnections() {
        return connections.toArray(new DbConnection[0]);
    }

    /** Connection infos of each kind of server, as templates for new connections (none here; the application has its own). */
    public DbConnectionInfo[] getDefaultConnectionInfos() {
        return new DbConnectionInfo[0];
    }

    /** Removes the infos of the example servers (seeded by the development edition: host "*.example"). */
    public void removeDefaultConnections() {
        connectionInfos.values().removeIf(i -> i.getHost("").endsWith(".example"));
    }

    /** The table of connection keys (key to info), for new unique keys. */
    public Object getKeyTable() {
        return connectionInfos;
    }

    /** The connected live connections: the open sessions. */
    public DbConnection[] getSessions() {
        List<DbConnection> list = new ArrayList<>();
        for (DbConnection dbc : getConnections())
            if (dbc.isConnected())
                list.add(dbc);
        return list.toArray(new DbConnection[0]);
    }

    /** What a connection info is validated against: the application's schema names. */
    public Object getContext() {
        return getSchemaNames();
    }

    @Override
    public ConfigStore getConnectionStore() {
        ConfigStore store = new ConfigStore();
        for (java.util.Map.Entry<String, DbConnectionInfo> e : connectionInfos.entrySet())
            store.putStore(e.getKey(), e.getValue().getConfigStore());
        return store;
    }

    /*
     * Schemas
     */

    public void addSchema(String schema) {
        if (!schemaNames.contains(schema))
            schemaNames.add(schema);
    }

    public String[] getSchemaNames() {
        return schemaNames.toArray(new String[0]);
    }

    /** Names of the schemas a backup covers. */
    public String[] getParameters() {
        return getSchemaNames();
    }

    /** Names of the schemas offered as backup bookmarks. */
    public String[] getBookmarks() {
        return getSchemaNames();
    }

    /** Table restrictions of a backup: {schema, table regex, where clause} arrays; empty = all tables. */
    public Vector getVariables() {
        return new Vector();
    }

    /**
     * Tables go into the default schema; those whose name matches the regex go into the system schema (null:
     * the first other schema added).
     */
    public void setDefaultSchema(String schema, String systemSchema, String systemRegex) {
        this.defaultSchema = schema;
        this.systemSchema = systemSchema;
        this.systemTables = systemRegex != null ? Pattern.compile(systemRegex) : null;
    }

    /** The schema (name of the application) of the table, null when no default schema is set. */
    public String getSchemaOf(String table) {
        if (systemTables != null && systemTables.matcher(table).matches()) {
            if (systemSchema != null)
                return systemSchema;
            for (String s : schemaNames)
                if (!s.equals(defaultSchema))
                    return s;
        }
        return defaultSchema;
    }

    /*
     * Connector types and status
     */

    /** Registers a connector type by its descriptor (see the connectors' getDescriptor()). */
    public void registerConnectorType(Object descriptor) {
        Properties type = (Properties) descriptor;
        connectorTypes.put(type.getProperty("CONNECTOR_CLASS"), type);
    }

    /** The descriptor of the connector type, null when not registered. */
    public Properties getConnectorType(String connectorClassName) {
        return connectorClassName != null ? connectorTypes.get(connectorClassName) : null;
    }

    public void addConnectionStatus(ConnectionStatus status) {
        statuses.add(status);
    }

    public ConnectionStatus getConnectionStatus(String connectorClassName) {
        for (ConnectionStatus status : statuses)
            if (status.getConnectorClassName().equals(connectorClassName))
                return status;
        return null;
    }

    public ConnectionStatus[] getConnectionStatuses() {
        return statuses.toArray(new ConnectionStatus[0]);
    }

    /** The licence's table of registered clients. */
    public void setClientConfig(ValueTable clientConfig) {
        this.clientConfig = clientConfig;
    }

    public ValueTable getClientConfig() {
        return clientConfig;
    }
}
