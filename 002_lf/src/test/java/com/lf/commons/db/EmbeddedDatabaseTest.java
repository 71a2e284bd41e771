package com.lf.commons.db;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.config.ConfigUtil;
import com.lf.commons.config.locator.ConnectorLocator;
import com.lf.commons.db.backup.BackupProperties;
import com.lf.commons.db.javadb.JavaDBEmbeddedConnector;
import com.lf.commons.db.javadb.JavaDBStatus;
import com.lf.commons.db.update.DatabaseUpdate;
import com.lf.commons.db.update.DatabaseUpdater;
import com.lf.commons.db.update.SchemaProps;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.task.BackupCreatorTask;
import com.lf.commons.task.BackupImporterTask;
import com.lf.commons.task.MonitoredTask;
import com.lf.commons.view.filter.field.ComboFilter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An embedded Derby database made the way the program makes it: created through the connector status, secured
 * with users, brought to the schema by a vendor update, then used as the user.
 */
class EmbeddedDatabaseTest {

    static final String UPDATE = "<database-update vendor='Apache Derby'>"
            + "<version number='1'>"
            + "<statement>CREATE SCHEMA %SCHEMA:APPSYS%</statement>"
            + "<statement>CREATE SCHEMA %SCHEMA:APPDATA%</statement>"
            + "<statement>CREATE TABLE %SYSSCHEMAPROP% (SPKEY VARCHAR(64) NOT NULL PRIMARY KEY, SPVALUE VARCHAR(254))</statement>"
            + "<statement>CREATE SEQUENCE %SEQ_ITEM% AS INTEGER START WITH 1</statement>"
            + "<statement>CREATE TABLE %ITEM% (ITID INTEGER NOT NULL PRIMARY KEY, ITNAME VARCHAR(40), ITROWSTATE CHAR(1),"
            + " ITCHANGED TIMESTAMP, ITCHUSER VARCHAR(40), ITVALUE DOUBLE, ITDATA BLOB)</statement>"
            + "</version>"
            + "<version number='2'>"
            + "<statement>GRANT SELECT, INSERT, UPDATE, DELETE ON %ITEM% TO lfuser</statement>"
            + "<statement>GRANT SELECT ON %SYSSCHEMAPROP% TO lfuser</statement>"
            + "<statement>GRANT USAGE ON SEQUENCE %SEQ_ITEM% TO lfuser</statement>"
            + "</version></database-update>";

    @TempDir
    static Path home;
    static Database database;
    static Properties params;
    static JavaDBStatus status;
    static DbConnection user;

    /** A device-log record's writer: the id of the new row. */
    public static class IdWriter implements ValueWriter {
        @Override
        public void write(Battery record) {
            record.setValue("ITID", record.getConnection().getColumn("APPDATA", "ITEM"));
        }
    }

    @BeforeAll
    static void createDatabase() throws Exception {
        System.setProperty("derby.system.home", home.toString());
        database = new Database() {
            @Override
            public boolean isAllowed(int type, Object... p) {
                return true;
            }
        };
        database.setDefaultSchema("APPDATA", null, "(^SEQ_.*$|^SYS.*$)");
        database.addSchema("APPDATA");
        database.addSchema("APPSYS");
        database.registerConnectorType(JavaDBEmbeddedConnector.getDescriptor());
        params = JavaDBEmbeddedConnector.createProperties("testdb", "lfadmin", "secret", "lfuser", "", false,
                "AES/CBC/NoPadding", "secret", "");

        // create (as JavaDBCreator does), secure and restart the database (as DatabaseManager does)
        status = new JavaDBStatus(params);
        params.setProperty("PARAM_DB_CREATE", "true");
        assertTrue(status.start());
        params.remove("PARAM_DB_CREATE");
        JavaDBEmbeddedConnector admin = new JavaDBEmbeddedConnector(params, database);
        assertEquals(DbConnection.CONNECTED, admin.connect(status.getInitialUrl()));
        Connection con = admin.getConnection();
        DbUtil.setDatabaseProperty(con, "derby.database.propertiesOnly", "true");
        DbUtil.setDatabaseProperty(con, "derby.authentication.provider", "BUILTIN");
        DbUtil.setDatabaseProperty(con, "derby.user.lfadmin", "secret");
        DbUtil.setDatabaseProperty(con, "derby.user.lfuser", "");
        DbUtil.setDatabaseProperty(con, "derby.database.fullAccessUsers", "lfadmin");
        DbUtil.setDatabaseProperty(con, "derby.connection.requireAuthentication", "true");
        DbUtil.setDatabaseProperty(con, "derby.database.sqlAuthorization", "true");
        admin.disconnect();
        assertTrue(status.stop());
        assertTrue(status.start());

        // the schema update runs as the administrator (the initial URL)
        assertEquals(DbConnection.CONNECTED, admin.connect(status.getInitialUrl()));
        DatabaseUpdate update = new DatabaseUpdate();
        update.load(new ByteArrayInputStream(UPDATE.getBytes(StandardCharsets.UTF_8)));
        assertEquals("2", update.getSchemaVersion());
        SchemaProps props = new SchemaProps();
        props.load(admin.getConnection(), admin.resolveSql("SELECT SPKEY, SPVALUE FROM %SYSSCHEMAPROP%", "SYSSCHEMAPROP"));
        assertNull(props.getVersion());
        DatabaseUpdater.update(admin, props, update, "1.0.0", "SYSSCHEMAPROP", v -> { });
        DatabaseUpdater.update(admin, props, update, "1.0.0", "SYSSCHEMAPROP", v -> { });
        admin.disconnect();

        // the user's connection, made from its stored info
        ConfigStore store = ConfigUtil.fromProperties(params);
        store.putString("VAR_CONNECTION_NAME", "Embedded");
        store.putString("VAR_CONNECTOR_TYPE", JavaDBEmbeddedConnector.class.getName());
        DbConnectionInfo info = new DbConnectionInfo(database.getKeyTable(), store, database);
        database.addConnectionInfo(info.getKey(null), info);
        user = database.createConnection(info, true);
    }

    @AfterAll
    static void stop() {
        user.disconnect();
        status.stop();
    }

    @Test
    void usersLogInAndTheSchemaIsAtItsVersion() throws Exception {
        DbConnection intruder = new JavaDBEmbeddedConnector(JavaDBEmbeddedConnector.createProperties("testdb",
                "lfadmin", "secret", "lfuser", "wrong", false, "AES/CBC/NoPadding", "secret", ""), database);
        assertEquals(DbConnection.LOGIN_REQUIRED, intruder.connect(intruder.getUrl()));
        assertEquals(DbConnection.CONNECTED, user.connect(user.getUrl()));
        assertEquals("lfuser", user.getUserName());
        SchemaProps props = new SchemaProps();
        props.load(user.getConnection(), user.applyReplacements("SELECT SPKEY, SPVALUE FROM %SYSSCHEMAPROP%"));
        assertEquals("2", props.getVersion());
        assertEquals("APPSYS.SEQ_ITEM", user.getQualifiedTableName("SEQ_ITEM"));
        assertEquals("APPDATA.ITEM", user.getQualifiedTableName("ITEM"));
    }

    @Test
    void rowStatesFiltersAndSearchesSelectTheRightRows() throws Exception {
        user.connect(user.getUrl());
        Connection con = user.getConnection();
        int first = user.generateId("APPDATA", "ITEM");
        int second = user.generateId("APPDATA", "ITEM");
        assertEquals(first + 1, second);
        try (Statement st = con.createStatement()) {
            st.executeUpdate("DELETE FROM APPDATA.ITEM");
            st.executeUpdate("INSERT INTO APPDATA.ITEM (ITID, ITNAME, ITROWSTATE) VALUES (" + first + ", 'O''Brien cell', 'A')");
            st.executeUpdate("INSERT INTO APPDATA.ITEM (ITID, ITNAME, ITROWSTATE) VALUES (" + second + ", 'Mignon', 'A')");
        }

        boolean autoCommit = DbUtil.beginTransaction(con);
        boolean changed = DbUtil.updateRowState(con, user, user.getQualifiedTableName("ITEM"), "ITEM", "ITROWSTATE",
                'D', "where ITID in (" + second + ")", "ITCHANGED", new Date(), "ITCHUSER", user.getUserName());
        DbUtil.endTransaction(con, changed, autoCommit);
        assertTrue(changed);
        assertEquals(1, count(con, "ITROWSTATE in (" + DbUtil.rowStates(3) + ")"));
        assertEquals(2, count(con, "ITROWSTATE in (" + DbUtil.rowStates(7) + ")"));
        assertEquals(1, count(con, "ITCHUSER = '" + user.getUserName() + "' and ITCHANGED is not null"));

        ComboFilter filter = new ComboFilter("Name");
        filter.getComboPanel().addItem(new ComboItem<>("O'Brien cell", "O'Brien"));
        filter.getComboPanel().select(0);
        StringBuilder where = new StringBuilder();
        DbUtil.appendFilter(filter, where, "and", true, new String[] {"ITNAME"});
        DbUtil.appendNumberSearch(where, "and", first, new String[] {"ITID"});
        assertEquals(1, count(con, where.toString()));
        StringBuilder search = new StringBuilder();
        DbUtil.appendTextSearch(search, "or", "brien", new String[] {"ITNAME"});
        DbUtil.appendTextSearch(search, "or", "mign", new String[] {"ITNAME"});
        assertEquals(2, count(con, search.toString()));
    }

    @Test
    void aDeviceLogLineIsImportedWithItsValues() throws Exception {
        user.connect(user.getUrl());
        DbStatement statement = new DbStatement();
        statement.setConnection(user);
        statement.setTableName("ITEM");
        statement.setWriter(new IdWriter());
        statement.setValue("ITNAME", "Tab\tand = sign");
        statement.setValue("ITVALUE", 1.25);
        statement.setValue("ITDATA", new byte[] {1, 2, 3});
        statement.setValue("ITCHANGED", new Timestamp(1_700_000_000_000L));
        String line = DbUtil.formatLogLine(statement, user.getConnectionId());
        assertEquals(1, line.split("\n").length);

        ConfigStore config = new ConfigStore();
        config.addLocator(new ConnectorLocator(database));
        Battery record = DbUtil.parseLogLine(line, config);
        assertNotNull(record);
        assertNull(DbUtil.parseLogLine("2024-01-01 12:00 some other text", config));
        try (Connection con = user.createConnection();
             ResultSet rs = DbUtil.execute(con, record.getQuery(), ResultSet.CONCUR_UPDATABLE)) {
            assertTrue(DbUtil.insertRecord(rs, record));
        }
        int id = record.getInt("ITID");
        try (Statement st = user.getConnection().createStatement();
             ResultSet rs = st.executeQuery("SELECT * FROM APPDATA.ITEM WHERE ITID = " + id)) {
            assertTrue(rs.next());
            Battery stored = DbUtil.readRecord(rs, user);
            assertEquals("Tab\tand = sign", stored.get("ITNAME", String.class));
            assertEquals(1.25, stored.get("ITVALUE", Double.class));
            assertArrayEquals(new byte[] {1, 2, 3}, stored.get("ITDATA", byte[].class));
            assertEquals(new Timestamp(1_700_000_000_000L), stored.get("ITCHANGED", Timestamp.class));
        }
    }

    @Test
    void aPasswordBackupRestoresTheRowsAndTheIds() throws Exception {
        user.connect(user.getUrl());
        Connection con = user.getConnection();
        try (Statement st = con.createStatement()) {
            st.executeUpdate("DELETE FROM APPDATA.ITEM");
        }
        try (PreparedStatement ps = con.prepareStatement("INSERT INTO APPDATA.ITEM (ITID, ITNAME, ITDATA) VALUES (900, 'kept', ?)")) {
            ps.setBytes(1, new byte[] {10, 11});
            ps.executeUpdate();
        }
        File archive = home.resolve("backup.zip").toFile();
        BackupCreatorTask backup = BackupCreatorTask.create(null, null, null, archive, BackupProperties.createDefaults(),
                user, new Vector(), new String[] {"APPDATA"}, null, null, BackupProperties.MODE_ZIP_PASSWORD, "pw",
                null, null, true, "tester", true);
        backup.run();
        assertEquals(MonitoredTask.FINISHED, backup.getResult());
        BackupProperties props = BackupProperties.read(archive);
        assertTrue(props.isEncrypted());
        assertNull(BackupProperties.readConfig(archive));

        try (Statement st = con.createStatement()) {
            st.executeUpdate("UPDATE APPDATA.ITEM SET ITNAME = 'changed'");
            st.executeUpdate("INSERT INTO APPDATA.ITEM (ITID, ITNAME) VALUES (901, 'new')");
        }
        props.setProperty("PASSWORD", "wrong");
        BackupImporterTask refused = BackupImporterTask.create(null, null, null, archive.getPath(), user, props, null, true);
        refused.run();
        assertEquals(MonitoredTask.ERROR, refused.getResult());
        props.setProperty("PASSWORD", "pw");
        BackupImporterTask restore = BackupImporterTask.create(null, null, null, archive.getPath(), user, props, null, true);
        restore.run();
        assertEquals(MonitoredTask.FINISHED, restore.getResult());
        assertEquals(1, count(con, "ITNAME = 'kept' and ITDATA is not null"));
        assertEquals(0, count(con, "ITID = 901"));
        assertTrue(user.generateId("APPDATA", "ITEM") > 900);
    }

    private static int count(Connection con, String where) throws Exception {
        try (Statement st = con.createStatement();
             ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM APPDATA.ITEM WHERE " + where)) {
            rs.next();
            return rs.getInt(1);
        }
    }
}
