package com.lf.commons.db.oracle;

import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/** JDBC connector for Oracle (default port 1521). */
public class OracleConnector extends DbConnection {

    private static final Properties DESCRIPTOR = descriptor(OracleConnector.class, "Oracle", "oracle.jdbc.OracleDriver", "Oracle", 1521,
            "jdbc:oracle:thin:@//{host}:{port}/{database}");

    public OracleConnector(Properties connectorProps, Database db) {
        super(connectorProps, db);
    }

    public static Object getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    protected Properties descriptor() {
        return DESCRIPTOR;
    }

    @Override
    protected String nextIdSql(String sequence) {
        return "SELECT " + sequence + ".NEXTVAL FROM DUAL";
    }

    @Override
    protected void setPassword(Connection con, String user, String password) throws SQLException {
        try (Statement st = con.createStatement()) {
            st.executeUpdate("ALTER USER " + user + " IDENTIFIED BY \"" + password.replace("\"", "") + '"');
        }
    }
}
