package com.lf.commons.docking.session;

import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbConnectionInfo;

/** Opens one session in the session window. */
public interface SessionFactory {
    DbSession openSession(DbSessionWindowInfo container, DbConnectionInfo info, DbConnection conn,
            String createdBy, String version, boolean readOnly);
}
