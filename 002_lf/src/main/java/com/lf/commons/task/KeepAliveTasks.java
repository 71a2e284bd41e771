package com.lf.commons.task;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbConnectionInfo;

import java.net.InetAddress;
import java.sql.Statement;
import java.util.logging.Level;

/** Keep-alive jobs of database connections: a ping of the host or a small query on the open connection. */
public final class KeepAliveTasks {

    private KeepAliveTasks() {
    }

    public static Runnable createPing(String host, int timeoutMs) {
        return () -> {
            try {
                if (!InetAddress.getByName(host).isReachable(timeoutMs)) {
                    CommonsCore.log(Level.WARNING, "Keep-alive: host " + host + " not reachable");
                }
            } catch (Exception e) {
                CommonsCore.log(Level.WARNING, "Keep-alive: host " + host + ": " + e);
            }
        };
    }

    /** Runs {@code sql} on the connection the info describes while it is connected. */
    public static Runnable createQuery(DbConnectionInfo info, String sql) {
        return () -> {
            Object connector = info.getConnector(null);
            if (connector instanceof DbConnection && ((DbConnection) connector).isConnected()) {
                try (Statement statement = ((DbConnection) connector).getConnection().createStatement()) {
                    statement.execute(sql);
                } catch (Exception e) {
                    CommonsCore.log(Level.WARNING, "Keep-alive query on " + info.getName("") + " failed: " + e);
                }
            }
        };
    }
}
