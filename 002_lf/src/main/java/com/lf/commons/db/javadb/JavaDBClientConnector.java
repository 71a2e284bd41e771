package com.lf.commons.db.javadb;

import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Properties;

/** Connector of a Derby network server (default port 1527). */
public class JavaDBClientConnector extends DbConnection {

    private static final Properties DESCRIPTOR = descriptor(JavaDBClientConnector.class, "Apache Derby (network)",
            "org.apache.derby.client.ClientAutoloadedDriver", "Apache Derby", 1527,
            "jdbc:derby://{host}:{port}/{database}");

    public JavaDBClientConnector(Properties connectorProps, Database db) {
        super(connectorProps, db);
    }

    public static Object getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    protected Properties descriptor() {
        return DESCRIPTOR;
    }

    /** Derby keeps user passwords as database properties. */
    @Override
    protected void setPassword(Connection con, String user, String password) throws SQLException {
        try (PreparedStatement ps = con.prepareStatement("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY(?, ?)")) {
            ps.setString(1, "derby.user." + user);
            ps.setString(2, password);
            ps.execute();
        }
    }
}
