package com.lf.commons.db.postgresql;

import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/** JDBC connector for PostgreSQL (default port 5432). */
public class PostgreSQLConnector extends DbConnection {

    private static final Properties DESCRIPTOR = descriptor(PostgreSQLConnector.class, "PostgreSQL", "org.postgresql.Driver", "PostgreSQL", 5432,
            "jdbc:postgresql://{host}:{port}/{database}?stringtype=unspecified");

    public PostgreSQLConnector(Properties connectorProps, Database db) {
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
        return "SELECT nextval('" + sequence + "')";
    }

    @Override
    protected void setPassword(Connection con, String user, String password) throws SQLException {
        try (Statement st = con.createStatement()) {
            st.executeUpdate("ALTER USER " + user + " PASSWORD " + quote(password));
        }
    }
}
