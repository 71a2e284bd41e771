package com.lf.commons.task;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.crypto.KeyManager;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.backup.BackupProperties;
import com.lf.commons.license.BaseLicense;
import com.lf.commons.util.DeployProperties;

import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.jdom.Element;

/**
 * Writes a backup archive of the connection's schemas (see {@link BackupProperties} for the format): all tables
 * of the schemas, or those the restrictions name, parents before the tables that refer to them.
 */
public class BackupCreatorTask extends com.lf.commons.tasks.Task {

    private final ImageIcon icon;
    private final File target;
    private final Properties props;
    private final DbConnection connection;
    private final Vector restrictions;
    private final String[] schemas;
    private final int mode;
    private final String password;
    private final PublicKey key;
    private final File logFile;
    private final boolean ascii;

    private BackupCreatorTask(String title, ImageIcon icon, File target, Properties props, DbConnection connection,
            Vector restrictions, String[] schemas, int mode, String password, PublicKey key, File logFile, boolean ascii) {
        super(title);
        this.icon = icon;
        this.target = target;
        this.props = props;
        this.connection = connection;
        this.restrictions = restrictions;
        this.schemas = schemas;
        this.mode = mode;
        this.password = password;
        this.key = key;
        this.logFile = logFile;
        this.ascii = ascii;
    }

    /**
     * A backup task.
     * @param variables restrictions, each a String[] {schema, table regex, WHERE condition or null}; empty for all
     * @param bookmarks the application's schema names to back up (null: the connection's database schemas)
     * @param mode 2 XML, 4 ZIP, 8 ZIP with password, 16 ZIP encrypted for the producer (his public key in the key ring)
     * @param logDir folder of the backup log, null for none
     * @param threaded the container runs the task on its worker thread (the task never starts a thread itself)
     */
    public static BackupCreatorTask create(ImageIcon icon, String name, Frame owner, File target, Properties backupProps,
            DbConnection conn, Vector variables, String[] bookmarks, DeployProperties deploy, BaseLicense license,
            int mode, String password, KeyManager keys, String logDir, boolean ascii, String user, boolean threaded) {
        Properties props = new Properties();
        if (backupProps != null)
            for (String p : backupProps.stringPropertyNames())
                props.setProperty(p, backupProps.getProperty(p));
        props.setProperty("MODE", String.valueOf(mode));
        props.setProperty("CREATED", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        props.setProperty("VENDOR", conn.getVendorId());
        if (user != null)
            props.setProperty("USER", user);
        if (deploy != null) {
            props.setProperty("PRODUCT", String.valueOf(deploy.getProductName()));
            props.setProperty("VERSION", String.valueOf(deploy.getVersion()));
        }
        if (license != null)
            props.setProperty("LICENSED", String.valueOf(license.isLicensed()));
        PublicKey key = null;
        if (mode == BackupProperties.MODE_PGP) {
            KeyManager.PublicKeyEntry entry = keys != null && deploy != null ? keys.getPublicKey(deploy.getSoftwareId()) : null;
            if (entry == null)
                throw new IllegalStateException("No producer key for an encrypted backup");
            try {
                key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(entry.getEncoded()));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("The producer key is no RSA key", e);
            }
        }
        String title = name != null ? name : CommonsCore.getText(BackupCreatorTask.class, "TITLE");
        File log = logDir == null ? null : new File(logDir, "backup_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".log");
        return new BackupCreatorTask(title, icon, target, props, conn, variables != null ? variables : new Vector(),
                bookmarks, mode, password, key, log, ascii);
    }

    public ImageIcon getIcon() {
        return icon;
    }

    @Override
    protected int execute() throws Exception {
        Element backup = new Element("backup");
        boolean blobs = Boolean.parseBoolean(props.getProperty("INCLUDE_BLOBS", "true"));
        try (Connection con = connection.createConnection();
             Writer log = logFile != null ? new FileWriter(logFile) : Writer.nullWriter()) {
            props.setProperty("SCHEMA_VERSION", schemaVersion(con));
            for (String schema : schemaNames(con)) {
                Element schemaElement = new Element("schema").setAttribute("name", schema);
                backup.addContent(schemaElement);
                for (String table : tables(con, schema)) {
                    if (isCancelled())
                        return MonitoredTask.CANCELLED;
                    setMessage(schema + '.' + table);
                    log.write(schema + '.' + table + '\n');
                    schemaElement.addContent(table(con, schema, table, blobs));
                }
            }
        }
        BackupProperties.write(target, props, backup, mode, password, key, ascii);
        return MonitoredTask.FINISHED;
    }

    /** The schemas in the database: the mapped bookmarks, else the connection's schema names. */
    private List<String> schemaNames(Connection con) {
        List<String> names = new ArrayList<>();
        String[] logical = schemas != null && schemas.length > 0 ? schemas : connection.getDatabase().getSchemaNames();
        for (String s : logical)
            names.add(connection.mapSchema(s));
        return names;
    }

    private String schemaVersion(Connection con) {
        try (Statement st = con.createStatement();
             ResultSet rs = st.executeQuery("SELECT SPVALUE FROM " + connection.getQualifiedTableName("SYSSCHEMAPROP")
                     + " WHERE SPKEY = 'VERSION'")) {
            return rs.next() ? rs.getString(1).trim() : "0";
        } catch (SQLException e) {
            return "0";
        }
    }

    /** The tables of the schema that the restrictions allow, each after the tables it refers to. */
    private List<String> tables(Connection con, String schema) throws SQLException {
        DatabaseMetaData md = con.getMetaData();
        List<String> all = new ArrayList<>();
        try (ResultSet rs = metaData(md, schema, null)) {
            while (rs.next())
                if (restriction(schema, rs.getString("TABLE_NAME")) != null)
                    all.add(rs.getString("TABLE_NAME"));
        }
        Set<String> ordered = new LinkedHashSet<>();
        while (ordered.size() < all.size()) {
            int before = ordered.size();
            for (String table : all) {
                if (ordered.contains(table))
                    continue;
                boolean ready = true;
                try (ResultSet fk = metaData(md, schema, table)) {
                    while (fk.next()) {
                        String parent = fk.getString("PKTABLE_NAME");
                        ready &= parent.equals(table) || !all.contains(parent) || ordered.contains(parent);
                    }
                }
                if (ready)
                    ordered.add(table);
            }
            if (ordered.size() == before)
                ordered.addAll(all);
        }
        return new ArrayList<>(ordered);
    }

    /**
     * The tables of the schema (table null) or the table's foreign keys: the schema is a catalog where the database
     * has no schemas (MySQL), and is looked up in the case the database stores names in (PostgreSQL: lower case).
     */
    private static ResultSet metaData(DatabaseMetaData md, String schema, String table) throws SQLException {
        String name = md.storesLowerCaseIdentifiers() ? schema.toLowerCase() : md.storesUpperCaseIdentifiers() ? schema.toUpperCase() : schema;
        String catalog = md.supportsSchemasInTableDefinitions() ? null : name;
        String pattern = catalog == null ? name : null;
        return table == null ? md.getTables(catalog, pattern, "%", new String[] {"TABLE"}) : md.getImportedKeys(catalog, pattern, table);
    }

    /** The WHERE condition ("" for none) for the table, null when it is not backed up. */
    private String restriction(String schema, String table) {
        if (restrictions.isEmpty())
            return "";
        for (Object r : restrictions) {
            String[] rule = (String[]) r;
            if (connection.mapSchema(rule[0]).equalsIgnoreCase(schema) && table.matches(rule[1]))
                return rule.length > 2 && rule[2] != null ? rule[2] : "";
        }
        return null;
    }

    private Element table(Connection con, String schema, String table, boolean blobs) throws SQLException, IOException {
        Element element = new Element("table").setAttribute("name", table);
        String where = restriction(schema, table);
        try (Statement st = con.createStatement();
             ResultSet rs = st.executeQuery("SELECT * FROM " + schema + '.' + table
                     + (where.isEmpty() ? "" : " WHERE " + where))) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Element row = new Element("row");
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    int type = md.getColumnType(i);
                    boolean binary = type == Types.BLOB || type == Types.BINARY || type == Types.VARBINARY
                            || type == Types.LONGVARBINARY;
                    if (binary && !blobs)
                        continue;
                    Element c = new Element("c").setAttribute("n", md.getColumnName(i));
                    if (binary) {
                        byte[] bytes = rs.getBytes(i);
                        if (bytes == null)
                            continue;
                        c.setAttribute("b", "1").setText(Base64.getEncoder().encodeToString(bytes));
                    } else {
                        String value = rs.getString(i);
                        if (value == null)
                            continue;
                        c.setText(value);
                    }
                    row.addContent(c);
                }
                element.addContent(row);
            }
        }
        return element;
    }
}
