package com.lf.commons.db;

import com.lf.commons.config.ConfigStore;

import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * The stored description of one connection, kept in a ConfigStore: name ({@code VAR_CONNECTION_NAME}), key
 * ({@code VAR_CONNECTION_ID}), connector type ({@code VAR_CONNECTOR_TYPE}), the JDBC parameters
 * ({@code PARAM_DB_*}, schema names in the nested store {@code PARAM_DB_SCHEMAS}) and the expert settings
 * ({@code VAR_EXPERT_*}: login before connecting, reconnect, keep-alive).
 */
public class DbConnectionInfo {

    private final ConfigStore store;
    private final Database database;

    /** A connection info with a new key that is not in the key table (see {@link Database#getKeyTable()}). */
    public DbConnectionInfo(Object keyTable, ConfigStore params, Database database) {
        this.store = params;
        this.database = database;
        if (!params.contains("VAR_CONNECTION_ID"))
            params.putString("VAR_CONNECTION_ID", createKey(keyTable));
    }

    public DbConnectionInfo(String connectionId, ConfigStore params, Database database) {
        this.store = params;
        this.database = database;
        if (!params.contains("VAR_CONNECTION_ID"))
            params.putString("VAR_CONNECTION_ID", connectionId);
    }

    public ConfigStore getConfigStore() {
        return store;
    }

    private String text(String key, String def) {
        String value = store.get(key, String.class, null);
        return value != null ? value : def;
    }

    public String getName(String def) {
        return text("VAR_CONNECTION_NAME", def);
    }

    public String getLabel(String def) {
        return text("VAR_CONNECTION_NAME", def);
    }

    /** The name, with the host for server connections. */
    public String getDisplayName(String def) {
        String name = getName(null);
        if (name == null)
            return def;
        String host = getHost(null);
        return host == null ? name : name + " (" + host + ')';
    }

    public String getKey(String def) {
        return text("VAR_CONNECTION_ID", def);
    }

    public String getConnectionId(String def) {
        return text("VAR_CONNECTION_ID", def);
    }

    /** The class name of the connector. */
    public String getConnectorId(String def) {
        return text("VAR_CONNECTOR_TYPE", def);
    }

    public String getDatabaseName(String def) {
        return text("PARAM_DB_NAME", def);
    }

    public String getHost(String def) {
        return text("PARAM_DB_HOST", def);
    }

    public String getPassword(String def) {
        return text("PARAM_DB_USER_PWD", def);
    }

    /** The schema of this database for a schema of the application (the default: the same name). */
    public String getSchemaName(String logical) {
        ConfigStore schemas = store.get("PARAM_DB_SCHEMAS", ConfigStore.class, null);
        String physical = schemas != null ? schemas.get(logical, String.class, null) : null;
        return physical != null && !physical.isEmpty() ? physical : logical;
    }

    /** The JDBC URL, from the connector type's URL pattern and the parameters. */
    public String getUrl(String def) {
        Properties type = database.getConnectorType(getConnectorId(null));
        if (type == null)
            return def;
        return DbConnection.fillUrl(type.getProperty("URL_PATTERN"), getHost(""),
                text("PARAM_DB_PORT", type.getProperty("DEFAULT_PORT", "")), getDatabaseName(""));
    }

    /** The {@code PARAM_*} entries as connection properties. */
    public Properties getConnectionProperties() {
        Properties props = new Properties();
        for (String key : store.keys()) {
            Object value = store.get(key, Object.class, null);
            if (key.startsWith("PARAM_") && !(value instanceof ConfigStore))
                props.setProperty(key, String.valueOf(value));
        }
        return props;
    }

    public int getRetryTimeout(int def) {
        return store.getInt("VAR_EXPERT_MAX_WAIT_SECONDS", def);
    }

    public int getKeepAliveInterval(int def) {
        return store.getInt("VAR_EXPERT_KEEP_ALIVE_SECONDS", def);
    }

    public boolean isKeepAlive(boolean def) {
        return store.getBoolean("VAR_EXPERT_KEEP_ALIVE", def);
    }

    /** Whether the login dialog is shown before connecting. */
    public boolean isLoginRequired(boolean def) {
        return store.getBoolean("VAR_EXPERT_DISPLAY_BEFORE", def);
    }

    /** Whether a failed connect is retried (until the wait time ends). */
    public boolean isRetryConnect(boolean def) {
        return store.getBoolean("VAR_EXPERT_AUTO_RECONNECT", def) || store.getBoolean("VAR_EXPERT_MAX_WAIT", def);
    }

    /** Whether keep-alive pings the host (else it runs a query). */
    public boolean usePing(boolean def) {
        return store.getBoolean("VAR_EXPERT_KEEP_ALIVE_PING", def);
    }

    /** Whether the connector type is registered and its JDBC driver can be loaded. */
    public boolean isAvailable() {
        Properties type = database.getConnectorType(getConnectorId(null));
        if (type == null)
            return false;
        try {
            Class.forName(type.getProperty("DRIVER_CLASS"));
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Whether the application permits this connection (e.g. by its licence edition). */
    public boolean isEnabled() {
        return database.isAllowed(0, this);
    }

    public boolean isValid() {
        return validate(database.getContext(), database) == null;
    }

    /**
     * Checks the parameters; the context is the array of the application's schema names, each of which needs a
     * schema here. Returns the error text, null when valid.
     */
    public String validate(Object context, Database db) {
        String type = getConnectorId(null);
        if (type == null || db.getConnectorType(type) == null)
            return "Unknown connector type " + type;
        if (getName("").trim().isEmpty())
            return "The connection has no name";
        if (getDatabaseName("").trim().isEmpty())
            return "No database name";
        boolean embedded = "true".equals(db.getConnectorType(type).getProperty("EMBEDDED"));
        if (!embedded && getHost("").trim().isEmpty())
            return "No host";
        if (context instanceof String[])
            for (String schema : (String[]) context)
                if (getSchemaName(schema).trim().isEmpty())
                    return "No schema for " + schema;
        return null;
    }

    /**
     * The live connection of this info in the database (this info's own when null): the connected one, else one
     * that is not connected, else a new one; null when the connector type is unknown.
     */
    public Object getConnector(Object db) {
        Database d = db instanceof Database ? (Database) db : database;
        if (d.getConnectorType(getConnectorId(null)) == null)
            return null;
        String key = getConnectionId(null);
        DbConnection live = d.findConnection(key);
        if (live == null)
            live = d.getConnection(key);
        return live != null ? live : d.createConnection(this, true);
    }

    /** A new connection key that is not a key of the table (a Map of keys, or null). */
    public String createKey(Object keyTable) {
        String key;
        do {
            key = "DBC" + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
        } while (keyTable instanceof Map && ((Map<?, ?>) keyTable).containsKey(key));
        return key;
    }

    /** The open session (a connected connection created from this info) among the sessions, or null. */
    public Object findSession(Object sessions, Database db) {
        if (sessions instanceof DbConnection[])
            for (DbConnection dbc : (DbConnection[]) sessions)
                if (getConnectionId("").equals(dbc.getConnectionId()) && dbc.isConnected())
                    return dbc;
        return null;
    }

    /** The password the user entered to log in. */
    public void setUserPassword(String password) {
        store.putString("PARAM_DB_USER_PWD", password);
    }

    /** A changed password of the user (also the administrator's when the user is the administrator). */
    public void setPassword(String password) {
        String user = text("PARAM_DB_USER", "");
        if (!user.isEmpty() && user.equals(text("PARAM_DB_ADMIN", null)))
            store.putString("PARAM_DB_ADMIN_PWD", password);
        store.putString("PARAM_DB_USER_PWD", password);
    }

    @Override
    public String toString() {
        return getName(getConnectionId(""));
    }
}
