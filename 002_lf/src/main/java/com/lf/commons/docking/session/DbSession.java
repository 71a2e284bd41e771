package com.lf.commons.docking.session;

import com.lf.commons.db.DbConnection;

/** One database session: a tab of the session window, bound to a connection. */
public interface DbSession {
    DbConnection getConnection();

    /** The selected view of the session. */
    DbConnectionView getView();
}
