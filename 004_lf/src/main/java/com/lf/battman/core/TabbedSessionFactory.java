/*
 * Implements the session factory the same way as DefaultSessionFactory. Each open request is
 * delegated unchanged to DatabaseSetup.openSession, so either factory yields the same five-tab
 * session.
 */
package com.lf.battman.core;

import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbConnectionInfo;
import com.lf.commons.docking.session.DbSession;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.docking.session.SessionFactory;

class TabbedSessionFactory implements SessionFactory {
    final DatabaseManager owner;

    TabbedSessionFactory(DatabaseManager owner) {
        this.owner = owner;
    }

    public DbSession openSession(
            final DbSessionWindowInfo container,
            final DbConnectionInfo connInfo,
            final DbConnection dbconn,
            final String createdBy,
            final String version,
            final boolean readonly)
    {
        // Arguments are forwarded in the order received, and the container is the one the new
        // session is attached to.
        return
            DatabaseSetup.openSession(container, connInfo, dbconn, createdBy, version, readonly);
    }

}
