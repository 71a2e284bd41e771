package com.lf.commons.tasks.jobs;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnection;
import com.lf.commons.task.ScheduledTask;

import java.util.logging.Level;

/** The periodic database housekeeping job: closes open connections that no longer work, so the program shows them closed. */
public final class DatabaseJob {

    private DatabaseJob() {
    }

    public static ScheduledTask create(Database database) {
        return new ScheduledTask(() -> check(database), "Connection check", "Database", 120, 1, false);
    }

    private static void check(Database database) {
        for (DbConnection connection : database.getConnections()) {
            if (connection.isConnected() && !connection.testConnection()) {
                CommonsCore.log(Level.WARNING, "Connection " + connection + " lost, closing it");
                database.disconnect(connection);
            }
        }
    }
}
