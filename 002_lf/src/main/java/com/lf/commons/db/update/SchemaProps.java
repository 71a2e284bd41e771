package com.lf.commons.db.update;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * The schema properties of a database, the rows of {@code SYSSCHEMAPROP} (key and value: the first two columns of
 * the query); {@code VERSION} is the schema version.
 */
public class SchemaProps {

    private final Properties properties = new Properties();

    public SchemaProps() {
    }

    /** Reads the properties; a database without the table has none. */
    public void load(Connection con, String sql) {
        properties.clear();
        try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            while (rs.next())
                properties.setProperty(rs.getString(1).trim(), rs.getString(2) == null ? "" : rs.getString(2).trim());
        } catch (SQLException e) {
            properties.clear();
        }
    }

    /** The schema version, null when none is stored. */
    public String getVersion() {
        return properties.getProperty("VERSION");
    }

    public Properties getProperties() {
        return properties;
    }
}
