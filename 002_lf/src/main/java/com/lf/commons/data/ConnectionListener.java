package com.lf.commons.data;

/** Listens to the connection chosen in a connection selector. */
public interface ConnectionListener {

    /** The connection of that name was selected. */
    default void connectionSelected(String name) {
        java.util.logging.Logger.getLogger(ConnectionListener.class.getName()).config("Connection selected: " + name);
    }
}
