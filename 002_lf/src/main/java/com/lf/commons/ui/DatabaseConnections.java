package com.lf.commons.ui;

/** Owner of the texts about exported database connection lists (DBCONN_XML_SUFFIX: their file suffix). */
public final class DatabaseConnections {

    private DatabaseConnections() {
    }
}
