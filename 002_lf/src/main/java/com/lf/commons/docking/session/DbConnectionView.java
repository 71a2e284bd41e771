package com.lf.commons.docking.session;

import com.lf.commons.db.DbConnection;

/** A view showing the data of one database connection. */
public interface DbConnectionView {
    DbConnection getConnection();
}
