package com.lf.commons.wizard.steps;

import com.lf.commons.db.DbConnectionInfo;

/** The outcome of the database wizard: the connection, and whether to store it and connect. */
public class WizardResult {

    private final DbConnectionInfo connection;
    private final boolean store;
    private final boolean connect;

    public WizardResult(DbConnectionInfo connection, boolean store, boolean connect) {
        this.connection = connection;
        this.store = store;
        this.connect = connect;
    }

    public DbConnectionInfo getConnection() {
        return connection;
    }

    public boolean shouldStore() {
        return store;
    }

    public boolean shouldConnect() {
        return connect;
    }
}
