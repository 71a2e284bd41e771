package com.lf.commons.config.locator;

import com.lf.commons.db.Database;

/**
 * A value source of a ConfigStore that resolves a connector named in a device-log header to the database's connection.
 */
public class ConnectorLocator {

    private final Database database;

    public ConnectorLocator(Database database) {
        this.database = database;
    }

    /** The database's connection of that name, or null. */
    public Object locate(String name) {
        return database.findConnection(name);
    }
}
