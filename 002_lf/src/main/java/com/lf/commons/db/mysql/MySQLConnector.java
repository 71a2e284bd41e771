package com.lf.commons.db.mysql;

import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/** JDBC connector for MySQL/MariaDB (default port 3306). */
public class MySQLConnector extends DbConnection {

    private static final Properties DESCRIPTOR = descriptor(MySQLConnector.class, "MySQL/MariaDB", "org.mariadb.jdbc.Driver", "MySQL", 3306,
            "jdbc:mariadb://{host}:{port}/{database}");

    public MySQLConnector(Properties connectorProps, Database db) {
        super(connectorProps, db);
    }

    public static Object getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    protected Properties descriptor() {
        return DESCRIPTOR;
    }

    /** MariaDB sequences (10.3 and later). */
    @Override
    protected String nextIdSql(String sequence) {
        return "SELECT NEXTVAL(" + sequence + ")";
    }

    @Override
    protected void setPassword(Connection con, String user, String password) throws SQLException {
        try (Statement st = con.createStatement()) {
            st.executeUpdate("ALTER USER CURRENT_USER() IDENTIFIED BY " + quote(password));
        }
    }
}
