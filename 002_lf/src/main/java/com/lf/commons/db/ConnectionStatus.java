package com.lf.commons.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Runtime status of the database behind one connector type, with its parameters ({@code PARAM_DB_*}): whether it
 * runs, start and stop, and whether credentials are accepted.
 */
public abstract class ConnectionStatus {

    protected final Properties properties;
    protected boolean running;

    protected ConnectionStatus(Properties properties) {
        this.properties = properties;
    }

    /** The class name of the connector type this status belongs to. */
    public abstract String getConnectorClassName();

    /** The URL the status connects to for starting it (and for the schema check). */
    public abstract String getInitialUrl();

    /** Starts the database; true when it runs. */
    public abstract boolean start();

    /** Stops the database; true when it is stopped. */
    public abstract boolean stop();

    public boolean isEmbedded() {
        return false;
    }

    public Properties getProperties() {
        return properties;
    }

    public boolean isRunning() {
        return running;
    }

    /** Whether the JDBC driver of the connector is there. */
    public boolean isAvailable() {
        try {
            DriverManager.getDriver(getInitialUrl());
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /** Whether the database runs and can be connected to. */
    public boolean isReady() {
        return isRunning() && isAvailable();
    }

    /** Whether the database can be used at all (driver present). */
    public boolean isEnabled() {
        return isAvailable();
    }

    /** Whether the database accepts the user name and password. */
    public boolean checkCredentials(String user, String password) {
        Properties login = new Properties();
        login.setProperty("user", user);
        login.setProperty("password", password);
        try (Connection con = DriverManager.getConnection(getInitialUrl().replaceAll(";user=[^;]*", ""), login)) {
            return con != null;
        } catch (SQLException e) {
            return false;
        }
    }
}
