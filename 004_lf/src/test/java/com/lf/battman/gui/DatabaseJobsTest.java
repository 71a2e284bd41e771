package com.lf.battman.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.battman.core.AppCore;
import com.lf.battman.core.DatabaseManager;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.config.ConfigUtil;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbConnectionInfo;
import com.lf.commons.db.javadb.JavaDBClientConnector;
import com.lf.commons.db.mysql.MySQLConnector;
import com.lf.commons.db.postgresql.PostgreSQLConnector;
import com.lf.commons.db.update.DatabaseUpdater;
import com.lf.commons.dialog.LoginDialog;
import com.lf.commons.dialogs.PasswordDialog;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.docking.session.TabbedSession;
import com.lf.commons.wizard.BackupCreateWizard;
import com.lf.commons.wizard.BackupRestoreWizard;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The embedded database's jobs as the user meets them: created at the first start, connected, backed up, kept alive, secured. */
@TestMethodOrder(OrderAnnotation.class)
class DatabaseJobsTest {

    /** Every table and column the code reads or writes (schema.table: columns), and the id sequences. */
    static final String[] SCHEMA = {
        "BATTMANDATA.BATTERY: BAID BAOGID BANAME BAID1 BAID2 BASIZE BASIZEOTHER BAIEC BACELLTYPE BARECHARGEABLE BAVOLTAGE BACAPACITY BACAPAUNIT BAYEAR BAFSTCHARGEH BAFSTCHARGEMA BASTDCHARGEH BASTDCHARGEMA BAPHOTO BAPHOTONAME BAURL BACOMMENT BAROWSTATE BACREATED BACRUSER BACHANGED BACHUSER",
        "BATTMANDATA.CUSTOMER: CUID CUOGID CUSEX CUTITLE CUFIRSTNAME CULASTNAME CUSTREET CUPOSTALCODE CUTOWN CUSTATE CUCOUNTRY CUISO3166 CUISO6392 CUPHONE CUFAX CUMOBILE CUEMAIL CUURL CUUSERID CUPOSITION CUCOMMENT CUCATEGORY CUROWSTATE CUCREATED CUCRUSER CUCHANGED",
        "BATTMANDATA.DEVICE: DVID DVNAME DVTYPE DVSTATUS DVBAYS DVPROGRAMS DVPARAMS DVPHOTO DVPHOTONAME DVOGID DVLOID DVCOMMENT DVROWSTATE DVCREATED DVCRUSER DVCHANGED DVCHUSER",
        "BATTMANDATA.LICENSE: LCID", "BATTMANDATA.ORDERDATA: ODID", "BATTMANDATA.ORDERITEM: OIID",
        "BATTMANDATA.LIFECYCLE: LIID LIMYID LILOID LIPHASE LIBEGIN LICOMMENT LIROWSTATE LICREATED LICRUSER LICHANGED LICHUSER",
        "BATTMANDATA.LOCATION: LOID LONAME LOSTREET LOPOSTALCODE LOTOWN LOSTATE LOCOUNTRY LOISO3166 LOPHONE LOFAX LOEMAIL LOURL LOTEMPMIN LOTEMPMAX LOTEMPUNIT LOPHOTO LOPHOTONAME LOCOMMENT LOROWSTATE LOCREATED LOCRUSER LOCHANGED LOCHUSER",
        "BATTMANDATA.MXDATA: MXID MXSERIES MXSOURCE MXMYID MXDVID MXDVTYPE MXDVBAY MXTYPE MXDATA MXUNIT MXPROGRAM MXSTATUS MXVALUE1 MXVALUE2 MXROWSTATE MXCREATED MXCRUSER MXCHANGED MXCHUSER",
        "BATTMANDATA.MXRAWDATA: MRID MRSERIES MRMYID MRDVID MRDVTYPE MRDVBAY MRDATA MRROWSTATE MRCREATED MRCRUSER",
        "BATTMANDATA.MYBATTERY: MYID MYBAID MYOGID MYDEALOGID MYNAME MYTAGID MYID1 MYID2 MYSIZE MYSIZEOTHER MYIEC MYCELLTYPE MYRECHARGEABLE MYVOLTAGE MYCAPACITY MYCAPAUNIT MYFSTCHARGEH MYFSTCHARGEMA MYSTDCHARGEH MYSTDCHARGEMA MYCATEGORY MYYEAR MYORDERID MYORDERDATE MYPRICE MYCURRENCY MYWARRANTY MYPHOTO MYPHOTONAME MYURL MYCOMMENT MYROWSTATE MYCREATED MYCRUSER MYCHANGED MYCHUSER",
        "BATTMANDATA.ORGANIZATION: OGID OGNAME OGSTREET OGPOSTALCODE OGTOWN OGSTATE OGCOUNTRY OGISO3166 OGPHONE OGFAX OGEMAIL OGURL OGCOMMENT OGROWSTATE OGCREATED OGCRUSER OGCHANGED OGCHUSER",
        "BATTMANDATA.PROGNOSIS: PRMYID PRPERCENT",
        "BATTMANSYS.SYSSCHEMAPROP: SPKEY SPVALUE",
        "BATTMANSYS.SYSUSER: USLOGIN USNAME USROLE USROWSTATE USCREATED USCRUSER USCHANGED USCHUSER",
        "BATTMANSYS.SEQUENCES: SEQ_ORGANIZATION SEQ_LOCATION SEQ_BATTERY SEQ_MYBATTERY SEQ_LIFECYCLE SEQ_DEVICE SEQ_MXDATA SEQ_MXRAWDATA SEQ_CUSTOMER",
    };

    private static MainFrame main;
    private static DbConnection connection;

    @BeforeAll
    static void start() throws Exception {
        TabbedSession session = BehindTheGate.session();
        main = Ui.main();
        connection = session.getConnection();
    }

    private static DatabaseManager manager() {
        return AppCore.getInstance().getDatabaseManager();
    }

    @Test
    @Order(1)
    void theFirstStartCreatesTheEmbeddedDatabaseWithEveryTableAndColumnTheCodeUses() throws Exception {
        assertTrue(new File(System.getProperty("user.home"), "config/database/config/service.properties").isFile());
        try (Connection con = connection.createConnection()) {
            DatabaseMetaData md = con.getMetaData();
            for (String line : SCHEMA) {
                String[] name = line.substring(0, line.indexOf(':')).split("\\.");
                for (String column : line.substring(line.indexOf(':') + 1).trim().split(" ")) {
                    String query = name[1].equals("SEQUENCES")
                            ? "SELECT 1 FROM SYS.SYSSEQUENCES Q JOIN SYS.SYSSCHEMAS S ON Q.SCHEMAID = S.SCHEMAID"
                                    + " WHERE S.SCHEMANAME = ? AND Q.SEQUENCENAME = ?"
                            : null;
                    boolean found;
                    if (query != null) {
                        try (PreparedStatement ps = con.prepareStatement(query)) {
                            ps.setString(1, name[0]);
                            ps.setString(2, column);
                            found = ps.executeQuery().next();
                        }
                    } else {
                        try (ResultSet rs = md.getColumns(null, name[0], name[1], column)) {
                            found = rs.next();
                        }
                    }
                    assertTrue(found, line.substring(0, line.indexOf(':')) + " lacks " + column);
                }
            }
        }
    }

    @Test
    @Order(2)
    void disconnectAndConnectFromTheDatabaseMenuSwitchEachOther() throws Exception {
        Ui.click(main.menuItemDisconnect_I18N);
        assertFalse(connection.isConnected());
        assertEquals("[true, false]", Ui.edt(() -> "[" + main.menuItemConnect_I18N.isEnabled() + ", "
                + main.menuItemDisconnect_I18N.isEnabled() + "]"));
        Ui.click(main.menuItemConnect_I18N);
        assertTrue(connection.isConnected());
        assertEquals("[false, true]", Ui.edt(() -> "[" + main.menuItemConnect_I18N.isEnabled() + ", "
                + main.menuItemDisconnect_I18N.isEnabled() + "]"));
    }

    @Test
    @Order(3)
    void keepAliveQueriesWhileConnectedAndStopsWithTheDisconnect() throws Exception {
        String key = manager().getConnectionInfo(connection).getKey(null);
        manager().getConnectionInfo(connection).getConfigStore().put("VAR_EXPERT_KEEP_ALIVE", true);
        manager().getConnectionInfo(connection).getConfigStore().put("VAR_EXPERT_KEEP_ALIVE_PING", false);
        Ui.click(main.menuItemDisconnect_I18N);
        Ui.click(main.menuItemConnect_I18N);
        assertTrue(AppCore.getInstance().getTaskRunner().hasTask(key));
        Ui.click(main.menuItemDisconnect_I18N);
        assertFalse(AppCore.getInstance().getTaskRunner().hasTask(key));
        Ui.click(main.menuItemConnect_I18N);
    }

    @Test
    @Order(4)
    void aZipBackupMadeWithItsWizardIsRestoredWithItsWizard() throws Exception {
        File archive = new File(Files.createTempDirectory("backup").toFile(), "battman.zip");
        try (Connection con = connection.createConnection(); Statement st = con.createStatement();
             PreparedStatement ps = con.prepareStatement("INSERT INTO BATTMANDATA.LOCATION (LOID, LONAME, LOPHOTO)"
                     + " VALUES (NEXT VALUE FOR BATTMANSYS.SEQ_LOCATION, 'K\u00f6ln <shelf>', ?)")) {
            ps.setBytes(1, new byte[] {0, 1, (byte) 255});
            ps.executeUpdate();
        }
        Ui.click(main.menuItemCreateBackup_I18N);
        BackupCreateWizard create = Ui.window(BackupCreateWizard.class);
        Ui.edt(() -> {
            Ui.find(create, JTextField.class, null).setText(archive.getPath());
            return null;
        });
        Ui.press(create, "Next >");
        Ui.edt(() -> {
            Ui.find(create, JRadioButton.class, "ZIP archive").setSelected(true);
            return null;
        });
        Ui.press(create, "Next >");
        Ui.press(create, "Next >");
        Ui.press(create, "Finish");
        for (int i = 0; i < 300 && !archive.isFile(); i++) {
            Thread.sleep(100);
        }
        assertTrue(archive.isFile());
        try (Connection con = connection.createConnection(); Statement st = con.createStatement()) {
            st.executeUpdate("DELETE FROM BATTMANDATA.LOCATION");
        }

        Ui.click(main.menuItemRestoreBackup_I18N);
        BackupRestoreWizard restore = Ui.window(BackupRestoreWizard.class);
        Ui.press(restore, "Browse...");
        Ui.chooseFile(archive);
        Ui.press(restore, "Next >");
        Ui.press(restore, "Next >");
        Ui.press(restore, "Finish");
        String name = null;
        byte[] photo = null;
        for (int i = 0; i < 300 && name == null; i++) {
            Thread.sleep(100);
            try (Connection con = connection.createConnection(); Statement st = con.createStatement();
                 ResultSet rs = st.executeQuery("SELECT LONAME, LOPHOTO FROM BATTMANDATA.LOCATION")) {
                if (rs.next()) {
                    name = rs.getString(1);
                    photo = rs.getBytes(2);
                }
            }
        }
        assertEquals("K\u00f6ln <shelf>", name);
        assertArrayEquals(new byte[] {0, 1, (byte) 255}, photo);
    }

    /**
     * A server connection made as the program makes one (connector type, host, port, database, user), connected,
     * its schema created by the program's update for the vendor, read back, used for an id and disconnected. The
     * test skips when the server isn't reachable (.ci/run starts PostgreSQL and MariaDB with role and database battman).
     */
    private static DbConnection createSchema(Class<? extends DbConnection> type, int port, String database,
            String user, String... cleanup) throws Exception {
        ConfigStore store = ConfigUtil.fromProperties(DbConnection.createProperties("localhost", port, database, user, user));
        store.put("VAR_CONNECTOR_TYPE", type.getName());
        DbConnection dbc = manager().createConnection(new DbConnectionInfo(manager().getKeyTable(), store, manager()), false);
        Assumptions.assumeTrue(dbc.connect(dbc.getUrl()) == DbConnection.CONNECTED, "no server at " + dbc.getUrl());
        for (String sql : cleanup) {
            try (Statement st = dbc.getConnection().createStatement()) {
                st.execute(sql);
            }
        }
        dbc.setSchemas(DatabaseManager.SCHEMA_NAMES);
        dbc.setSystemSchemas(DatabaseManager.SCHEMA_NAMES);
        DatabaseUpdater.update(dbc, manager().readSchemaProps(dbc, dbc.getConnection()),
                AppCore.getInstance().getDatabaseUpdate(dbc.getVendorId()), null, "SYSSCHEMAPROP", v -> { });
        assertEquals(AppCore.getInstance().getDeployProps().getMajorVersion(),
                manager().readSchemaProps(dbc, dbc.getConnection()).getVersion());
        assertEquals(1, dbc.generateId(null, "LOCATION"));
        return dbc;
    }

    @Test
    @Order(5)
    void aDerbyNetworkServerConnectionGetsTheSchemaWhichAnUpdateThenLeavesAsItIs() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("derby.database.sqlAuthorization", "true"); // the schema grants to lfuser, as on the embedded one
        NetworkServerControl server = new NetworkServerControl(InetAddress.getLoopbackAddress(), port);
        server.start(null);
        try {
            for (int i = 0; i < 100; i++) {
                try {
                    server.ping();
                    break;
                } catch (Exception notYet) {
                    Thread.sleep(100);
                }
            }
            DbConnection dbc = createSchema(JavaDBClientConnector.class, port, "memory:netdb;create=true", "app");
            DatabaseUpdater.update(dbc, manager().readSchemaProps(dbc, dbc.getConnection()),
                    AppCore.getInstance().getDatabaseUpdate(dbc.getVendorId()), null, "SYSSCHEMAPROP", v -> { });
            assertEquals(2, dbc.generateId(null, "LOCATION"));
            assertTrue(dbc.disconnect() && !dbc.isConnected());
        } finally {
            server.shutdown();
        }
    }

    @Test
    @Order(6)
    void aPostgreSqlConnectionGetsTheSchema() throws Exception {
        assertTrue(createSchema(PostgreSQLConnector.class, 5432, "battman", "battman",
                "DROP SCHEMA IF EXISTS BATTMANSYS, BATTMANDATA CASCADE").disconnect());
    }

    @Test
    @Order(7)
    void aMariaDbConnectionGetsTheSchema() throws Exception {
        assertTrue(createSchema(MySQLConnector.class, 3306, "battman", "battman",
                "DROP DATABASE IF EXISTS BATTMANSYS", "DROP DATABASE IF EXISTS BATTMANDATA").disconnect());
    }

    @Test
    @Order(8)
    void aStoredSessionWhoseConnectionWasDeletedLeavesTheOtherSessionToBeRestored() throws Exception {
        ConfigStore settings = new ConfigStore();
        manager().storeUnit("DatabaseManager", settings); // as the exit saves it
        settings.putString("DatabaseManager:sessions.1.connection", settings.getProperty("DatabaseManager:sessions.0.connection", null));
        settings.putString("DatabaseManager:sessions.0.connection", "Deleted connection");
        settings.putInt("DatabaseManager:sessions.count", 2);
        DbSessionWindowInfo window = (DbSessionWindowInfo) main.getDockingContainer().getWindow(DbSessionWindowInfo.class);
        int before = Ui.edt(() -> window.getConnections().length);
        manager().openSessions("DatabaseManager", settings, "sessions"); // as the start restores it
        DbConnection[] shown = {};
        for (int i = 0; i < 100 && shown.length <= before; i++) {
            Thread.sleep(100);
            shown = Ui.edt(window::getConnections);
        }
        assertEquals(before + 1, shown.length);
        assertTrue(shown[before].isConnected());
    }

    /** Types the text into each password field of the container. */
    private static void type(Container parent, String text) {
        for (Component child : parent.getComponents()) {
            if (child instanceof JPasswordField) {
                ((JPasswordField) child).setText(text);
            } else if (child instanceof Container) {
                type((Container) child, text);
            }
        }
    }

    @Test
    @Order(9)
    void theUsersPasswordIsSetWhileItsSessionGoesOnAndIsAskedForAtTheNextLogin() throws Exception {
        Ui.click(main.menuItemPassword_I18N);
        PasswordDialog dialog = Ui.window(PasswordDialog.class);
        Ui.edt(() -> {
            type(dialog, "battery1");
            return null;
        });
        Ui.press(dialog, "OK");
        assertEquals("Password set", Ui.status("Password set"));
        Properties login = new Properties();
        login.setProperty("user", "lfuser");
        login.setProperty("password", "battery1");
        DriverManager.getConnection(connection.getUrl(), login).close();
        login.setProperty("password", "");
        assertEquals("08004", assertThrows(SQLException.class,
                () -> DriverManager.getConnection(connection.getUrl(), login)).getSQLState());
        connection.createConnection().close();
    }

    @Test
    @Order(10)
    void afterARestartTheSetPasswordLogsInToTheRestoredSessionAndAWrongOneBringsTheLoginBack() throws Exception {
        ConfigStore settings = new ConfigStore();
        manager().storeUnit("DatabaseManager", settings); // as the exit saves it
        int before = manager().getConnections().length;
        Thread start = new Thread(() -> manager().openSessions("DatabaseManager", settings, "sessions")); // as the start restores it
        start.start();
        for (String password : new String[] {"wrong", "battery1"}) {
            LoginDialog login = Ui.window(LoginDialog.class);
            Ui.edt(() -> {
                type(login, password);
                return null;
            });
            Ui.press(login, "OK");
            for (int i = 0; i < 100 && Ui.edt(login::isShowing); i++) {
                Thread.sleep(100);
            }
        }
        start.join(60000);
        DbConnection restored = manager().getConnections()[before];
        assertEquals("lfuser connected", restored.getUserName() + (restored.isConnected() ? " connected" : ""));
    }
}
