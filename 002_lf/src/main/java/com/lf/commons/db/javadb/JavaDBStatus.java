package com.lf.commons.db.javadb;

import com.lf.commons.db.ConnectionStatus;

import java.io.File;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Status of the embedded Derby database: start boots it as the administrator (creating it when
 * {@code PARAM_DB_CREATE} is "true", encrypted when {@code PARAM_DB_ENCRYPTION} is), stop shuts it down.
 */
public class JavaDBStatus extends ConnectionStatus {

    public JavaDBStatus(Properties connectorProps) {
        super(connectorProps);
    }

    @Override
    public String getConnectorClassName() {
        return JavaDBEmbeddedConnector.class.getName();
    }

    @Override
    public boolean isEmbedded() {
        return true;
    }

    /** {@code jdbc:derby:<name>;user=<administrator>}, with the create attributes when a create is asked. */
    @Override
    public String getInitialUrl() {
        String url = "jdbc:derby:" + properties.getProperty("PARAM_DB_NAME", "") + ";user="
                + properties.getProperty("PARAM_DB_ADMIN", "");
        if (Boolean.parseBoolean(properties.getProperty("PARAM_DB_CREATE"))) {
            url += ";create=true";
            if (Boolean.parseBoolean(properties.getProperty("PARAM_DB_ENCRYPTION")))
                url += ";dataEncryption=true;encryptionAlgorithm="
                        + properties.getProperty("PARAM_DB_ENCRYPTION_ALGORITHM");
        }
        return url;
    }

    /** The database folder under {@code derby.system.home}. */
    public File getDatabaseDir() {
        return new File(System.getProperty("derby.system.home", "."), properties.getProperty("PARAM_DB_NAME", ""));
    }

    @Override
    public boolean start() {
        try {
            DriverManager.getConnection(getInitialUrl(), JavaDBEmbeddedConnector.adminProperties(properties)).close();
            running = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return running;
    }

    @Override
    public boolean stop() {
        String url = "jdbc:derby:" + properties.getProperty("PARAM_DB_NAME", "") + ";shutdown=true";
        try {
            DriverManager.getConnection(url, JavaDBEmbeddedConnector.adminProperties(properties)).close();
        } catch (SQLException e) {
            // 08006: shut down; XJ004: not booted
            if (!"08006".equals(e.getSQLState()) && !"XJ004".equals(e.getSQLState())) {
                e.printStackTrace();
                return false;
            }
        }
        running = false;
        return true;
    }

    /** Whether the database folder exists and the driver is there. */
    @Override
    public boolean isEnabled() {
        return isAvailable() && getDatabaseDir().isDirectory();
    }
}
