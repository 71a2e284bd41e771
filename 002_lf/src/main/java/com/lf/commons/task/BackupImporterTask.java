package com.lf.commons.task;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.backup.BackupProperties;

import java.awt.Frame;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.swing.ImageIcon;

import org.jdom.Element;

/**
 * Restores a backup archive (see {@link BackupProperties}) into the connection: in one transaction the rows of
 * each table of the backup replace the table's rows (children are emptied first, parents filled first), then the
 * id sequences ({@code SEQ_<table>}) are moved past the restored ids. The schema-property table is kept, and a
 * backup of another schema version is refused.
 */
public class BackupImporterTask extends com.lf.commons.tasks.Task {

    private final ImageIcon icon;
    private final String dataPath;
    private final DbConnection connection;
    private final BackupProperties props;
    private final Element configRoot;

    private BackupImporterTask(String title, ImageIcon icon, String dataPath, DbConnection connection,
            BackupProperties props, Element configRoot) {
        super(title);
        this.icon = icon;
        this.dataPath = dataPath;
        this.connection = connection;
        this.props = props;
        this.configRoot = configRoot;
    }

    /**
     * A restore task.
     * @param dataPath the archive file
     * @param configRoot the archive's data as read by the restore wizard, null to read (and decrypt) it here
     * @param threaded the container runs the task on its worker thread (the task never starts a thread itself)
     */
    public static BackupImporterTask create(ImageIcon icon, String name, Frame owner, String dataPath,
            DbConnection connection, BackupProperties props, Element configRoot, boolean threaded) {
        String title = name != null ? name : CommonsCore.getText(BackupImporterTask.class, "TITLE");
        return new BackupImporterTask(title, icon, dataPath, connection, props != null ? props : new BackupProperties(),
                configRoot);
    }

    public ImageIcon getIcon() {
        return icon;
    }

    @Override
    protected int execute() throws Exception {
        Element root = configRoot != null ? configRoot
                : BackupProperties.readData(new File(dataPath), props.getProperty("PASSWORD"));
        String propTable = connection.getQualifiedTableName("SYSSCHEMAPROP");
        try (Connection con = connection.createConnection()) {
            String version = schemaVersion(con, propTable);
            String backupVersion = props.getProperty("SCHEMA_VERSION", version);
            if (!backupVersion.equals(version))
                throw new IllegalStateException("The backup has schema version " + backupVersion + ", the database "
                        + version);
            List<Element> tables = new ArrayList<>();
            for (Object schema : root.getChildren("schema"))
                for (Object table : ((Element) schema).getChildren("table"))
                    if (!qualified((Element) table).equalsIgnoreCase(propTable))
                        tables.add((Element) table);
            con.setAutoCommit(false);
            try {
                for (int i = tables.size() - 1; i >= 0; i--)
                    try (Statement st = con.createStatement()) {
                        st.executeUpdate("DELETE FROM " + qualified(tables.get(i)));
                    }
                for (Element table : tables) {
                    if (isCancelled()) {
                        con.rollback();
                        return MonitoredTask.CANCELLED;
                    }
                    setMessage(qualified(table));
                    insertRows(con, table);
                }
                con.commit();
            } catch (SQLException | RuntimeException e) {
                con.rollback();
                throw e;
            }
            con.setAutoCommit(true);
            for (Element table : tables)
                advanceSequence(con, table.getAttributeValue("name"), qualified(table));
        }
        return MonitoredTask.FINISHED;
    }

    private static String qualified(Element table) {
        return table.getParentElement().getAttributeValue("name") + '.' + table.getAttributeValue("name");
    }

    private static String schemaVersion(Connection con, String propTable) {
        try (Statement st = con.createStatement();
             ResultSet rs = st.executeQuery("SELECT SPVALUE FROM " + propTable + " WHERE SPKEY = 'VERSION'")) {
            return rs.next() ? rs.getString(1).trim() : "0";
        } catch (SQLException e) {
            return "0";
        }
    }

    private static void insertRows(Connection con, Element table) throws SQLException {
        for (Object r : table.getChildren("row")) {
            List<?> columns = ((Element) r).getChildren("c");
            if (columns.isEmpty())
                continue;
            StringBuilder names = new StringBuilder(), marks = new StringBuilder();
            for (Object c : columns) {
                names.append(names.length() > 0 ? ", " : "").append(((Element) c).getAttributeValue("n"));
                marks.append(marks.length() > 0 ? ", ?" : "?");
            }
            try (PreparedStatement ps = con.prepareStatement("INSERT INTO " + qualified(table) + " (" + names
                    + ") VALUES (" + marks + ')')) {
                for (int i = 0; i < columns.size(); i++) {
                    Element c = (Element) columns.get(i);
                    if ("1".equals(c.getAttributeValue("b")))
                        ps.setBytes(i + 1, Base64.getDecoder().decode(c.getText()));
                    else
                        ps.setString(i + 1, c.getText());
                }
                ps.executeUpdate();
            }
        }
    }

    /** Moves the table's id sequence (system schema, SEQ_<table>) past the highest id (its first column). */
    private void advanceSequence(Connection con, String table, String qualifiedTable) throws SQLException {
        int max;
        try (Statement st = con.createStatement();
             ResultSet rs = st.executeQuery("SELECT * FROM " + qualifiedTable + " WHERE 1=0")) {
            if (rs.getMetaData().getColumnType(1) != Types.INTEGER)
                return;
            try (ResultSet m = st.executeQuery("SELECT MAX(" + rs.getMetaData().getColumnName(1) + ") FROM "
                    + qualifiedTable)) {
                max = m.next() ? m.getInt(1) : 0;
            }
        }
        try (PreparedStatement next = con.prepareStatement(connection.getNextIdSql(table))) {
            setMessage(table);
            int id;
            do {
                try (ResultSet rs = next.executeQuery()) {
                    rs.next();
                    id = rs.getInt(1);
                }
            } while (id < max);
        } catch (SQLException noSequence) {
            // the table has no id sequence
        }
    }
}
