/*
 * Builds the database connection choices for the battery application and opens the tabbed session
 * shown for a connection. createConnectors and createEmbeddedConnectors combine a shared set of
 * default settings with per-database properties into DbConnectionInfo entries. The embedded
 * entry's password is read from a key file by loadDbPassword. openSession builds a TabbedSession
 * with five tabs, publishes them as named units through registerSessionTabs, and installs one
 * removal listener kept in a static field. The remaining methods query open sessions, show update
 * and error dialogs, and prompt for password changes.
 */
package com.lf.battman.core;

import com.lf.battman.gui.AppMenuHandler;
import com.lf.battman.resource.ResourceLocator;
import com.lf.battman.session.tab.AbstractDbConnectionView;
import com.lf.battman.session.tab.BatterySessionTab;
import com.lf.battman.session.tab.BatterySessionTab2;
import com.lf.battman.session.tab.LocationSessionTab;
import com.lf.battman.session.tab.MeasurementTab;
import com.lf.battman.session.tab.OrganizationTab;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.config.ConfigUtil;
import com.lf.vfslib.net.VFSFileSystemManager;
import com.lf.commons.crypto.KeyFileReader;
import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbConnectionInfo;
import com.lf.commons.db.javadb.JavaDBClientConnector;
import com.lf.commons.db.javadb.JavaDBEmbeddedConnector;
import com.lf.commons.db.mysql.MySQLConnector;
import com.lf.commons.db.oracle.OracleConnector;
import com.lf.commons.db.postgresql.PostgreSQLConnector;
import com.lf.commons.db.sqlserver.SQLServerConnector;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.dialog.WindowUtil;
import com.lf.commons.docking.DockableWindow;
import com.lf.commons.docking.DockingContainer;
import com.lf.commons.docking.session.DbConnectionView;
import com.lf.commons.docking.session.DbSession;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.docking.session.TabbedSession;
import com.lf.commons.docking.window.DockingListener;
import com.lf.commons.result.Result;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.util.ArrayUtil;

import java.awt.Component;
import java.beans.Beans;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

/**
 * Collection of miscellaneous methods setting up database environments. 
 */
public class DatabaseSetup 
{
    /**
     * As in BattmanResources, only design-time tools may instantiate this class; all other use
     * goes through its static methods.
     */
    public DatabaseSetup() throws InstantiationException {
        if (!Beans.isDesignTime()) throw new InstantiationException("Do not use this constructor!");
    }


    ////// CONNECTION SETUP //////////
    /** Create the array of connection configurations and connector classes to which the 
     * underlying database is able to connect the application.
     * @param db The database manager.
     * @return An array of connector configuration.
     */
    protected static DbConnectionInfo[] createConnectors(DatabaseManager db) {
        // Returns six entries in a fixed order: embedded JavaDB first, then JavaDB client, MySQL,
        // Oracle, PostgreSQL and SQL Server. Every entry is bound to the same key table and
        // database manager.
        AppCore app = AppCore.getInstance();
        DbConnectionInfo[] connectors = new DbConnectionInfo[0];

        // create configuration prototype
        ConfigStore conf = new ConfigStore();
        // Prototype of defaults merged into every entry. All expert switches are off except the
        // keep-alive ping, both interval values are 60, and entries are writable unless overridden
        // later.
        conf.put("VAR_READONLY", false);
        conf.put("VAR_EXPERT_MAX_WAIT", false);
        conf.put("VAR_EXPERT_MAX_WAIT_SECONDS", 60);
        conf.put("VAR_EXPERT_AUTO_RECONNECT", false);
        conf.put("VAR_EXPERT_KEEP_ALIVE", false);
        conf.put("VAR_EXPERT_KEEP_ALIVE_SECONDS", 60);
        conf.put("VAR_EXPERT_KEEP_ALIVE_PING", true);
        conf.put("VAR_EXPERT_KEEP_ALIVE_QUERY", false);
        conf.put("VAR_EXPERT_DISPLAY_BEFORE", false);

        // JavaDB embedded
        String database = app.getLocaleSuffix();
        // May be null when the key file cannot be read. In that case null is passed unchanged into
        // both password positions of the embedded properties.
        String password = loadDbPassword();
        String keyId = null;
        // Takes the first key id of the key table. Hashtable enumeration order is unspecified, so
        // with several keys the chosen id is arbitrary; with none, an empty id is passed.
        Enumeration keys = ((Hashtable)db.getKeyTable()).keys();
        if (keys.hasMoreElements()) keyId = (String)keys.nextElement();
        ConfigStore
        connector = ConfigUtil.fromProperties(
            JavaDBEmbeddedConnector.createProperties(database, "lfadmin", password, "lfuser", "", false, 
                DatabaseManager.CIPHER_TRANSFORMATION, password, keyId != null ? keyId : ""));
        // Merging the prototype before the puts below lets the per-entry name, connector type and
        // read-only flag take precedence over the defaults.
        ConfigUtil.merge(conf, connector);
        connector.put("VAR_CONNECTION_NAME", AppCore.getText(DatabaseSetup.class, "EMBEDDED_NAME"));
        connector.put("VAR_CONNECTOR_TYPE", JavaDBEmbeddedConnector.class.getName());
        // Only the embedded entry is marked read-only, overriding the prototype's false; the
        // network entries keep the writable default.
        connector.put("VAR_READONLY", true);
        DbConnectionInfo connInfo = new DbConnectionInfo(db.getKeyTable(), connector, db);
        // ArrayUtil.append yields the array to use from then on, so every result is reassigned to
        // connectors.
        connectors = (DbConnectionInfo[])ArrayUtil.append(connectors, connInfo);

        // JavaDB client
        connector = ConfigUtil.fromProperties(
            JavaDBClientConnector.createProperties("dbserver1.example", 1527, app.getLocaleSuffix(), "user1", ""));
        ConfigUtil.merge(conf, connector);
        connector.put("VAR_CONNECTION_NAME", "Java DB dbserver1.example");
        connector.put("VAR_CONNECTOR_TYPE", JavaDBClientConnector.class.getName());
        connInfo = new DbConnectionInfo(db.getKeyTable(), connector, db);
        connectors = (DbConnectionInfo[])ArrayUtil.append(connectors, connInfo);

        // MySQL
        connector = ConfigUtil.fromProperties(
            MySQLConnector.createProperties("dbserver2.example", 3306, app.getLocaleSuffix().replaceAll("([\\-\\.])", "_"), "mysql", ""));
        // The MySQL database name is the locale suffix with every hyphen and dot replaced by an
        // underscore, so for example en-US becomes en_US.
        ConfigUtil.merge(conf, connector);
        connector.put("VAR_CONNECTION_NAME", "MySQL dbserver2.example");
        connector.put("VAR_CONNECTOR_TYPE", MySQLConnector.class.getName());
        connInfo = new DbConnectionInfo(db.getKeyTable(), connector, db);
        connectors = (DbConnectionInfo[])ArrayUtil.append(connectors, connInfo);

        // Oracle XE
        connector = ConfigUtil.fromProperties(
            OracleConnector.createProperties("dbserver1.example", 1521, "xe", "devel", "ORACLE_PASSWORD"));
        ConfigUtil.merge(conf, connector);
        connector.put("VAR_CONNECTION_NAME", "Oracle dbserver1.example");
        connector.put("VAR_CONNECTOR_TYPE", OracleConnector.class.getName());
        connInfo = new DbConnectionInfo(db.getKeyTable(), connector, db);
        connectors = (DbConnectionInfo[])ArrayUtil.append(connectors, connInfo);

        // PostgreSQL
        connector = ConfigUtil.fromProperties(
            PostgreSQLConnector.createProperties("dbserver1.example", 5432, app.getLocaleSuffix(), "postgres", "POSTGRES_PASSWORD"));
        ConfigUtil.merge(conf, connector);
        connector.put("VAR_CONNECTION_NAME", "PostgreSQL dbserver1.example");
        connector.put("VAR_CONNECTOR_TYPE", PostgreSQLConnector.class.getName());
        connInfo = new DbConnectionInfo(db.getKeyTable(), connector, db);
        connectors = (DbConnectionInfo[])ArrayUtil.append(connectors, connInfo);

        // MS SQL Server
        connector = ConfigUtil.fromProperties(
            SQLServerConnector.createProperties("dbserver2.example", 1433, app.getLocaleSuffix(), "sa", ""));
        ConfigUtil.merge(conf, connector);
        connector.put("VAR_CONNECTION_NAME", "SQLServer dbserver2.example");
        connector.put("VAR_CONNECTOR_TYPE", SQLServerConnector.class.getName());
        connInfo = new DbConnectionInfo(db.getKeyTable(), connector, db);
        connectors = (DbConnectionInfo[])ArrayUtil.append(connectors, connInfo);

        return connectors;
    }

    /** Create the array holding only the embedded JavaDB connection configuration.
     * @param db The database manager.
     * @return An array of connector configuration.
     */
    public static DbConnectionInfo[] createEmbeddedConnectors(DatabaseManager db) {
        // Builds the same single embedded entry as the first one in createConnectors, with
        // identical defaults, key choice and read-only flag. The two blocks must be changed
        // together to stay equal.
        AppCore app = AppCore.getInstance();
        DbConnectionInfo[] connectors = new DbConnectionInfo[0];

        // create configuration prototype
        ConfigStore conf = new ConfigStore();
        conf.put("VAR_READONLY", false);
        conf.put("VAR_EXPERT_MAX_WAIT", false);
        conf.put("VAR_EXPERT_MAX_WAIT_SECONDS", 60);
        conf.put("VAR_EXPERT_AUTO_RECONNECT", false);
        conf.put("VAR_EXPERT_KEEP_ALIVE", false);
        conf.put("VAR_EXPERT_KEEP_ALIVE_SECONDS", 60);
        conf.put("VAR_EXPERT_KEEP_ALIVE_PING", true);
        conf.put("VAR_EXPERT_KEEP_ALIVE_QUERY", false);
        conf.put("VAR_EXPERT_DISPLAY_BEFORE", false);

        // JavaDB embedded
        String database = app.getLocaleSuffix();
        String password = loadDbPassword();
        String keyId = null;
        Enumeration keys = ((Hashtable)db.getKeyTable()).keys();
        if (keys.hasMoreElements()) keyId = (String)keys.nextElement();
        ConfigStore
        connector = ConfigUtil.fromProperties(
            JavaDBEmbeddedConnector.createProperties(database, "lfadmin", password, "lfuser", "", false, 
                DatabaseManager.CIPHER_TRANSFORMATION, password, keyId != null ? keyId : ""));
        ConfigUtil.merge(conf, connector);
        connector.put("VAR_CONNECTION_NAME", AppCore.getText(DatabaseSetup.class, "EMBEDDED_NAME"));
        connector.put("VAR_CONNECTOR_TYPE", JavaDBEmbeddedConnector.class.getName());
        connector.put("VAR_READONLY", true);
        DbConnectionInfo connInfo = new DbConnectionInfo(db.getKeyTable(), connector, db);
        connectors = (DbConnectionInfo[])ArrayUtil.append(connectors, connInfo);

        return connectors;
    }


    ////// MISCELLANEOUS METHODS /////
    /** Load password for the Derby embedded database.
     * @return Deciphered database password, or {@code null} on failure.
     */
    protected static String loadDbPassword() {
        // The key file is a classpath resource named by the admin id, looked up relative to
        // ResourceLocator. It is opened through the VFS manager and read with the application's
        // key size.
        AppCore app = AppCore.getInstance();
        try {
            Class c = ResourceLocator.class;
            return KeyFileReader.readKey(VFSFileSystemManager.getInstance().resolveFile(c.getResource(app.getAdminId()).toString()), app.getKeySize());
        }
        catch (Exception x) { x.printStackTrace(); }
        // Any failure is printed and turned into a null result. This includes a missing resource,
        // where getResource yields null and toString throws.
        return null;
    }

    /**
     * Appends a compact form of the deployed version to key: the trailing number becomes X and all
     * dots are removed. For example, key SCHEMA with version 1.4.2 gives 1.4.X, then 14X, so
     * SCHEMA14X. A version not ending in digits only loses its dots.
     */
    protected static String versionedKey(String key) {
        String version =
            AppCore.getInstance().getDeployProps().getVersion().replaceFirst("([0-9]+$)", "X").replaceAll("([\\.])", "");
        return key + version;
    }

    /**
     * Produces the raw properties of the embedded database from the same arguments as the embedded
     * entry in createConnectors. It adds none of the shared defaults, display name or read-only
     * flag, and takes its key table from any Database.
     */
    public static java.util.Properties buildEmbeddedProperties(Database db) {
        AppCore app = AppCore.getInstance();
        String database = app.getLocaleSuffix();
        String password = loadDbPassword();
        String keyId = null;
        Enumeration keys = ((Hashtable)db.getKeyTable()).keys();
        if (keys.hasMoreElements()) keyId = (String)keys.nextElement();
        Properties props =
            JavaDBEmbeddedConnector.createProperties(database, "lfadmin", password, "lfuser", "", false, DatabaseManager.CIPHER_TRANSFORMATION, password, keyId != null ? keyId : "");
        return props;
    }

    /** Return a list of all open session databases.
     * @return Array of database connection.
     */
    public static DbConnection[] listDatabases() {
        // Only the first session window found is consulted. Without one, an empty array is
        // returned; otherwise its connections are copied into a new array in their original order.
        final DockingContainer dc = AppCore.getInstance().getMainWindow().getDockingContainer();
        DbConnection[] connectors = new DbConnection[0];
        DockableWindow[] w = dc.getWindows(DbSessionWindowInfo.class);
        if (w.length >= 1) {
            DbSessionWindowInfo wi = (DbSessionWindowInfo)w[0];
            DbConnection[] conns = wi.getConnections();
            for (DbConnection c: conns) connectors = (DbConnection[])ArrayUtil.append(connectors, c);
        }
        return connectors;
    }

    /** Return the selected database connection.
     * @return Database connection or <tt>null</tt>.
     */
    public static DbConnection getCurrentDatabase() {
        // Returns the connection of the active element in the first session window, or null when
        // no session window exists. That element must be a TabbedSession whose view is a
        // connection view, otherwise the casts throw.
        final DockingContainer dc = AppCore.getInstance().getMainWindow().getDockingContainer();
        DbConnection conn = null;
        DockableWindow[] w = dc.getWindows(DbSessionWindowInfo.class);
        if (w.length >= 1) {
            DbSessionWindowInfo wi = (DbSessionWindowInfo)w[0];
            AbstractDbConnectionView dbcv = (AbstractDbConnectionView)((TabbedSession)wi.getActiveElement()).getView();
            conn = ((DbConnectionView)dbcv).getConnection();
        }
        return conn;
    }


    ////// DIALOGS ///////////////////
    /** Show application update dialog. The user may either exit or continue.
     * @param inst Installed application version.
     * @param ver Required application version.
     * @return {@code true} if the dialog returned option 0.
     */
    public static boolean showAppUpdateDialog(String inst, String ver) {
        // Both values start at -1, and a string that is not an integer leaves its value there.
        // With inst 3 and ver 5, 5 > 3 selects the app-newer message. Equal values, or inst 5 with
        // ver 3, select the schema-newer message.
        int from = -1, to = -1;
        try {
            from = Integer.parseInt(inst);
        }
        catch (Exception x) {
            // no implementation required
        }
        try {
            to = Integer.parseInt(ver);
        }
        catch (Exception x) {
            // no implementation required
        }

        // prepare dialog
        String message =
            to > from ?
                AppCore.getText(DatabaseSetup.class, "UPDATE_MSG_APP_NEWER")
                :
                AppCore.getText(DatabaseSetup.class, "UPDATE_MSG_SCHEMA_NEWER");
        ChoiceDialog dialog =
            ChoiceDialog.createDialog(WindowUtil.findOwner((Component)AppCore.getInstance().getMainWindow()));
        // Title, message and button labels come from this class's localized texts, so they follow
        // the application locale.
        dialog.setTitle(AppCore.getText(DatabaseSetup.class, "UPDATE_DIALOG_TITLE"));
        dialog.setMessage(message);
        dialog.setCloseKey(27);
        // The dialog is handed to the application menu before its buttons are added. The exit
        // button, with its exit icon, is added ahead of the continue button.
        AppCore.getInstance().showAppMenuDialog(dialog);
        dialog.addButton(AppCore.getText(DatabaseSetup.class, "UPDATE_BUTTON_EXIT")).
            setIcon(ResourceManager.getIcon(String.valueOf(Database.class.getResource("/com/lf/battman/resource/exit_16.png"))));
        dialog.addButton(AppCore.getText(DatabaseSetup.class, "UPDATE_BUTTON_CONTINUE"));
        dialog.setDefaultButton(0);
        dialog.setSize(480, 250);
        String name = "ErrorDialog";

        // show dialog
        int code = dialog.showDialog();
        AppCore.unregisterUnitByName(name);

        return code == 0;
    }

    /**
     * Chooses among three messages. An installed version of exactly "0" means initial setup and
     * skips the comparison. Otherwise a larger admin version selects the app-newer text and
     * anything else the schema-newer text, with unparsable values counting as -1. The raw dialog
     * code is returned for the caller to interpret.
     */
    public static int showAdminUpdateDialog(String inst, String adm) {
        int from = -1, to = -1;
        try {
            from = Integer.parseInt(inst);
        }
        catch (Exception x) {
            // no implementation required
        }
        try {
            to = Integer.parseInt(adm);
        }
        catch (Exception x) {
            // no implementation required
        }

        // prepare dialog
        String message =
            inst.equals("0") ?
                AppCore.getText(DatabaseSetup.class, "UPDATE_MSG_ADMIN_INITIAL")
                :
            to > from ?
                AppCore.getText(DatabaseSetup.class, "UPDATE_MSG_ADMIN_APP_NEWER")
                :
                AppCore.getText(DatabaseSetup.class, "UPDATE_MSG_ADMIN_SCHEMA_NEWER");
        ChoiceDialog dialog =
            ChoiceDialog.createDialog(WindowUtil.findOwner((Component)AppCore.getInstance().getMainWindow()));
        dialog.setTitle(AppCore.getText(DatabaseSetup.class, "UPDATE_DIALOG_TITLE"));
        dialog.setMessage(message);
        dialog.setCloseKey(27);
        AppCore.getInstance().showAppMenuDialog(dialog);
        dialog.addButton(AppCore.getText(DatabaseSetup.class, "UPDATE_BUTTON_CONTINUE"));
        dialog.addButton(2);
        dialog.setDefaultButton(1);
        dialog.setSize(480, 250);
        String name = "ErrorDialog";

        // show dialog
        int code = dialog.showDialog();
        AppCore.unregisterUnitByName(name);

        return code;
    }


    ////// DIALOG UTILITIES //////////
    /** Show an error dialog to the user and request the user's decision what
     * to do about the error. 
     * @param title The dialog title.
     * @param text The error text.
     * @param buttons Label of an additional button, or {@code null}.
     * @return One of the predefined modal dialog result codes of the class
     *   {@link MessageDialog}
     */
    public static int showErrorDialog(String title, String text, String buttons) {
        // create the dialog
        ChoiceDialog dialog =
            ChoiceDialog.createErrorDialog(WindowUtil.findOwner((Component)AppCore.getInstance().getMainWindow()));
        dialog.setTitle(title);
        dialog.setMessage(text);
        dialog.setCloseKey(27);
        AppCore.getInstance().showAppMenuDialog(dialog);
        // With an extra label, that button is followed by a predefined one set as default at index
        // 1. Otherwise a single predefined button is added and made default at index 0.
        if (buttons != null) {
            dialog.addButton(buttons);
            dialog.addButton(2);
            dialog.setDefaultButton(1);
        }
        else {
            dialog.addButton(11);
            dialog.setDefaultButton(0);
        }
        dialog.setSize(500, 220);
        String name = "ErrorDialog";
        // The open dialog is registered as a unit under a fixed name for the duration of
        // showDialog and unregistered once it returns, so it can be looked up by name only while
        // shown.
        AppCore.registerUnit(name, dialog);

        // show dialog
        int code = dialog.showDialog();
        AppCore.unregisterUnitByName(name);

        return code;
    }


    ////// INTERACTION ///////////////
    /** Prompt for a password change for every connected session whose
     * password is still the default one.
     * @param conns List of concerned connection tabs.
     * @param db Database manager responsible.
     */
    public static void promptForPasswordChange(Vector conns, DatabaseManager db) {
        // Each session is handled on its own, and only connected sessions are checked. An
        // exception from one session is printed and the loop moves on to the next.
        for (DbSession c: (Vector<DbSession>)conns) {
            try {
                DbConnection dc = c.getConnection();
                if (dc.isConnected()) {
                    DbConnectionInfo conf = db.getConnectionInfo(dc);
                    // getPassword receives an empty fallback, so a connection without a stored
                    // password never matches the built-in default literal. A match calls
                    // changePassword with true as its second argument.
                    if (conf.getPassword("").equals("changeme"))
                        AppMenuHandler.changePassword(dc, true);
                }
            }
            catch (Exception x) {
                x.printStackTrace();
            }
        }
    }


    ////// SESSION SETUP /////////////
    /** Open and return a new tabbed database session for the battery application.
     * @param container The container managing database sessions.
     * @param info The connection configuration.
     * @param dbconn The database connection.
     * @param readonly The read-only switch.
     * @return A tabbed database session object.
     */
    protected static TabbedSession openSession(
        final DbSessionWindowInfo container,
        final DbConnectionInfo info,
        final DbConnection dbconn,
        final String createdBy,
        final String version,
        final boolean readonly)
    {
        // trace the caller
        AppCore.log(
                    Level.CONFIG,
                    ArrayUtil.getCallerName(false) +
                    ": dbconn=" + info.getLabel("?") +
                    ", connector=" + dbconn.getClass().getName());

        TabbedSession result = null;
        Result[] results = new Result[0];

        // prepare and register session tab
        TabbedSession session = new TabbedSession(dbconn, createdBy, version, readonly);
        session.setContainer(container);

        AbstractDbConnectionView conn = null;

        // tab page 1
        conn = new BatterySessionTab2(dbconn);
        String key1 = session.addTab(conn);
        // Each tab contributes the database of its own connection, so results ends with five
        // entries, one per tab.
        results = (Result[])ArrayUtil.append(results, ((DbConnectionView)conn).getConnection().getDatabase());

        // tab page 2
        conn = new BatterySessionTab(dbconn);
        session.addTab(conn);
        results = (Result[])ArrayUtil.append(results, ((DbConnectionView)conn).getConnection().getDatabase());

        // tab page 3
        conn = new LocationSessionTab(dbconn);
        session.addTab(conn);
        results = (Result[])ArrayUtil.append(results, ((DbConnectionView)conn).getConnection().getDatabase());

        // tab page 4
        conn = new OrganizationTab(dbconn);
        session.addTab(conn);
        results = (Result[])ArrayUtil.append(results, ((DbConnectionView)conn).getConnection().getDatabase());

        // tab page 5
        conn = new MeasurementTab(dbconn);
        session.addTab(conn);
        results = (Result[])ArrayUtil.append(results, ((DbConnectionView)conn).getConnection().getDatabase());

        // Selecting only after all five additions leaves the first tab as the shown one when setup
        // ends.
        session.selectTab(key1);

        // Registration happens before the session is returned, so its tabs can already be looked
        // up by connection name, as in SessionTabBattery.<name>.
        registerSessionTabs(session, info);

        // The results are processed later on the Swing event thread, after openSession has
        // returned, not within this call.
        SwingUtilities.invokeLater(new ResultNotifier(results));

        // add listener
        if (sessionListener == null) {
            sessionListener = new SessionRemovalListener(container);
            container.addSessionListener(sessionListener);
        }

        // The session is marked initialized only after its tabs, unit registration and listener
        // are in place. The returned session is never null.
        session.setInitialized(true);
        result = session;

        return result;
    }

    /**
     * Registers the five tabs and the session itself under a prefix plus the connection name, with
     * ? standing in for a missing name. The MyBattery name goes to BatterySessionTab2 and the
     * Battery name to BatterySessionTab. SessionRemovalListener looks up the TabbedSession. name,
     * so that prefix must stay in step with it.
     */
    protected static void registerSessionTabs(TabbedSession session, DbConnectionInfo cfg) {
        // trace the caller
        AppCore.log(
                    Level.CONFIG,
                    ArrayUtil.getCallerName(false) +
                    ": dbconn=" + cfg.getName("?") +
                    ", session=" + session+
                    " -> "+"TabbedSession"+'.' + cfg.getName("?") +
                    ", edt=" + SwingUtilities.isEventDispatchThread());
        AppCore.registerUnit(
                    "SessionTabMeasurement." + cfg.getName("?"),
                    (MeasurementTab)session.getTab(MeasurementTab.class));
        AppCore.registerUnit(
                    "SessionTabOrganization." + cfg.getName("?"),
                    (OrganizationTab)session.getTab(OrganizationTab.class));
        AppCore.registerUnit(
                    "SessionTabBattery." + cfg.getName("?"),
                    (BatterySessionTab)session.getTab(BatterySessionTab.class));
        AppCore.registerUnit(
                    "SessionTabMyBattery." + cfg.getName("?"),
                    (BatterySessionTab2)session.getTab(BatterySessionTab2.class));
        AppCore.registerUnit(
                    "SessionTabLocation." + cfg.getName("?"),
                    (LocationSessionTab)session.getTab(LocationSessionTab.class));
        AppCore.registerUnit(
                    "TabbedSession." + cfg.getName("?"),
                    session);
    }

    /**
     * Shared by every openSession call; it stays null until the first session is opened.
     */
    private static DockingListener sessionListener = null;

}
