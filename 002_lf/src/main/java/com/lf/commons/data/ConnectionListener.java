package com.lf.commons.data;

import com.lf.commons.db.DbConnectionInfo;

/** Listens to the connection chosen in a connection selector. */
public interface ConnectionListener {

    /** The connection was selected; this default logs it. */
    default void connectionSelected(DbConnectionInfo connection) {
        java.util.logging.Logger.getLogger(ConnectionListener.class.getName()).config("Connection selected: " + connection);
    }
}
