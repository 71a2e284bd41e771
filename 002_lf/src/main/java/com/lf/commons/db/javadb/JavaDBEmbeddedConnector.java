package com.lf.commons.db.javadb;

import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Connector of the embedded Derby database in the configuration directory ({@code derby.system.home}),
 * optionally encrypted. Besides the user ({@code PARAM_DB_USER}) it knows the administrator ({@code PARAM_DB_ADMIN});
 * a URL that names the administrator ({@code ;user=}) connects with his password, the key ({@code PARAM_DB_ENCRYPTION_KEY}).
 */
public class JavaDBEmbeddedConnector extends DbConnection {

    private static final Properties DESCRIPTOR = descriptor(JavaDBEmbeddedConnector.class,
            "Apache Derby (embedded)", "org.apache.derby.iapi.jdbc.AutoloadedDriver", "Apache Derby", 0,
            "jdbc:derby:{database}");

    public JavaDBEmbeddedConnector(Properties connectorProps, Database db) {
        super(connectorProps, db);
    }

    public static Object getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    protected Properties descriptor() {
        return DESCRIPTOR;
    }

    /** The parameters of an embedded database; with encryption the database is created with the cipher and boot password. */
    public static Properties createProperties(String database, String adminUser, String adminPwd, String user,
            String userPwd, boolean encrypted, String cipher, String bootPassword, String keyId) {
        Properties p = new Properties();
        p.setProperty("PARAM_DB_NAME", database);
        p.setProperty("PARAM_DB_ADMIN", adminUser);
        p.setProperty("PARAM_DB_ADMIN_PWD", adminPwd != null ? adminPwd : "");
        p.setProperty("PARAM_DB_USER", user);
        p.setProperty("PARAM_DB_USER_PWD", userPwd != null ? userPwd : "");
        p.setProperty("PARAM_DB_ENCRYPTION", String.valueOf(encrypted));
        p.setProperty("PARAM_DB_ENCRYPTION_ALGORITHM", cipher);
        p.setProperty("PARAM_DB_ENCRYPTION_KEY", bootPassword != null ? bootPassword : "");
        p.setProperty("PARAM_DB_KEY_ID", keyId != null ? keyId : "");
        return p;
    }

    /** The administrator's JDBC properties (user, password, boot password of an encrypted database). */
    public Properties getConnectionProperties() {
        return adminProperties(properties);
    }

    static Properties adminProperties(Properties params) {
        Properties login = new Properties();
        login.setProperty("user", params.getProperty("PARAM_DB_ADMIN", ""));
        login.setProperty("password", params.getProperty("PARAM_DB_ENCRYPTION_KEY", ""));
        if (Boolean.parseBoolean(params.getProperty("PARAM_DB_ENCRYPTION")))
            login.setProperty("bootPassword", params.getProperty("PARAM_DB_ENCRYPTION_KEY", ""));
        return login;
    }

    @Override
    protected Properties credentials(String url) {
        String admin = properties.getProperty("PARAM_DB_ADMIN", "");
        if (!admin.isEmpty() && url.contains(";user=" + admin))
            return getConnectionProperties();
        Properties login = super.credentials(url);
        if (Boolean.parseBoolean(properties.getProperty("PARAM_DB_ENCRYPTION")))
            login.setProperty("bootPassword", properties.getProperty("PARAM_DB_ENCRYPTION_KEY", ""));
        return login;
    }

    /** Sets the user's password as a database property (the administrator's right, so it needs him). */
    @Override
    public boolean changePassword(String oldPassword, String newPassword) {
        if (!oldPassword.equals(getPassword()))
            return false;
        try (Connection con = java.sql.DriverManager.getConnection(getUrl(), getConnectionProperties());
             PreparedStatement ps = con.prepareStatement("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY(?, ?)")) {
            ps.setString(1, "derby.user." + properties.getProperty("PARAM_DB_USER"));
            ps.setString(2, newPassword);
            ps.execute();
            properties.setProperty("PARAM_DB_USER_PWD", newPassword);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
}
