package com.lf.commons.db.sqlserver;

import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/** JDBC connector for SQLServer (default port 1433). */
public class SQLServerConnector extends DbConnection {

    private static final Properties DESCRIPTOR = descriptor(SQLServerConnector.class, "SQLServer", "com.microsoft.sqlserver.jdbc.SQLServerDriver", "Microsoft SQL Server", 1433,
            "jdbc:sqlserver://{host}:{port};databaseName={database}");

    public SQLServerConnector(Properties connectorProps, Database db) {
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
        return "SELECT NEXT VALUE FOR " + sequence;
    }

    @Override
    protected void setPassword(Connection con, String user, String password) throws SQLException {
        try (Statement st = con.createStatement()) {
            st.executeUpdate("ALTER LOGIN " + user + " WITH PASSWORD = " + quote(password));
        }
    }
}
