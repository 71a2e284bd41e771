package com.lf.commons.ui.client;

import com.lf.commons.db.DbConnection;
import com.lf.commons.util.ValueTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.UUID;

/**
 * The database side of client licensing: each database keeps its client id in the table LFCLIENT of the current schema, the one its queries use; the application
 * checks that id against the client ids of its licence.
 */
public final class ClientValidator {

    private ClientValidator() {
    }

    /**
     * The client id stored in the database; when there is none and register is set, a new id is created and stored.
     *
     * @param licenseProps the licence properties (not needed to read or create the id)
     * @param clientConfig the licence's client ids (not needed to read or create the id)
     * @return the client id, or null when none is stored (and none registered) or the database could not be used
     */
    public static String checkClient(DbConnection dbconn, Connection sql, Properties licenseProps, ValueTable clientConfig, boolean register) {
        try {
            String id = readId(sql);
            if (id != null || !register)
                return id;
            if (!sql.getMetaData().getTables(null, sql.getSchema(), "LFCLIENT", null).next()) {
                try (Statement create = sql.createStatement()) {
                    create.executeUpdate("CREATE TABLE LFCLIENT (CLIENTID VARCHAR(64) NOT NULL)");
                }
            }
            id = UUID.randomUUID().toString();
            try (PreparedStatement insert = sql.prepareStatement("INSERT INTO LFCLIENT (CLIENTID) VALUES (?)")) {
                insert.setString(1, id);
                insert.executeUpdate();
            }
            if (!sql.getAutoCommit())
                sql.commit();
            return id;
        } catch (SQLException e) {
            return null;
        }
    }

    private static String readId(Connection sql) throws SQLException {
        if (!sql.getMetaData().getTables(null, sql.getSchema(), "LFCLIENT", null).next())
            return null;
        try (Statement query = sql.createStatement(); ResultSet rows = query.executeQuery("SELECT CLIENTID FROM LFCLIENT")) {
            return rows.next() ? rows.getString(1) : null;
        }
    }
}
