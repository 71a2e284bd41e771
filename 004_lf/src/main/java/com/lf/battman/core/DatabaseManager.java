package com.lf.battman.core;

import com.lf.battman.battery.query.Resolvers;
import com.lf.battman.gui.AppMenuHandler;
import com.lf.battman.gui.MainFrame;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.config.ConfigUtil;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.data.ConnectionListener;
import com.lf.commons.data.PropertySource;
import com.lf.commons.db.Battery;
import com.lf.commons.db.ConnectionStatus;
import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbConnectionInfo;
import com.lf.commons.db.DbUtil;
import com.lf.commons.db.javadb.JavaDBClientConnector;
import com.lf.commons.db.javadb.JavaDBCreator;
import com.lf.commons.db.javadb.JavaDBEmbeddedConnector;
import com.lf.commons.db.javadb.JavaDBStatus;
import com.lf.commons.db.mysql.MySQLConnector;
import com.lf.commons.db.oracle.OracleConnector;
import com.lf.commons.db.postgresql.PostgreSQLConnector;
import com.lf.commons.db.sqlserver.SQLServerConnector;
import com.lf.commons.db.update.DatabaseUpdate;
import com.lf.commons.db.update.DatabaseUpdater;
import com.lf.commons.db.update.SchemaProps;
import com.lf.commons.swing.DatabaseConnectionDialog;
import com.lf.commons.dialog.WindowUtil;
import com.lf.commons.dialog.LoginDialog;
import com.lf.commons.dialog.options.UnitMode;
import com.lf.commons.docking.DockableWindow;
import com.lf.commons.docking.DockingContainer;
import com.lf.commons.docking.output.LogFileTab;
import com.lf.commons.docking.output.OutputWindowInfo;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.docking.windows.UpdatesWindowInfo;
import com.lf.commons.io.FileUtil;
import com.lf.commons.task.DialogHost;
import com.lf.commons.task.KeepAliveTasks;
import com.lf.commons.task.MonitoredTask;
import com.lf.commons.task.RetryDialogs;
import com.lf.commons.task.ScheduledTask;
import com.lf.commons.task.SessionWindows;
import com.lf.commons.task.TaskDialog;
import com.lf.commons.tasks.TaskRunner;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.ui.client.ClientValidator;
import com.lf.commons.swing.combo.ConnectionComboBox;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.unit.UnitRegistry;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.util.StringUtil;

import java.awt.Component;
import java.beans.Beans;
import java.io.File;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.apache.derby.drda.NetworkServerControl;

public class DatabaseManager extends Database implements ConnectionListener, ConfigurableUnit {

    public static final String SYSTEM_SCHEMA = "BATTMANSYS";
    public static final String DATA_SCHEMA = "BATTMANDATA";

    public static final String ADMIN_USER = "lfadmin";
    public static final String NORMAL_USER = "lfuser";

    public static final String CIPHER_TRANSFORMATION = "AES/CBC/NoPadding";

    public static final String[] SCHEMA_NAMES = {SYSTEM_SCHEMA, DATA_SCHEMA};

    /**
     * Log file tab
     */
    protected LogFileTab logFileTab = null;

    /**
     * Database log file
     */
    protected File logFile = null;

    // static initializer - set derby.system.home property before the
    // first database connection is established
    static {
        try {
            String dbhome = AppCore.getInstance().getSettings().getDatabaseDir().toString();
            System.getProperties().setProperty("derby.system.home", dbhome);
        } catch (Exception ex) {

            // ignore any error - this is just the static initializer which will be run
            // when this class is loaded
        }
    }

    /**
     * User roles cached per connection.
     */
    protected Hashtable userRoles;

    // this method is not marked as final
    public boolean isNewerVersion(String newVersionString, String oldVersionString) {
        return Integer.parseInt(newVersionString) > Integer.parseInt(oldVersionString);
    }

    /**
     * Perform a schema update (called by {@link #connect}).<br/>
     * The update performed by this method is using a task dialog.
     * @param dbconn database connection
     * @param schemaProps schema properties
     */
    public boolean updateSchema(DbConnection dbconn, SchemaProps schemaProps) {
        AppCore core = AppCore.getInstance();
        DatabaseUpdate updater = core.getDatabaseUpdate(dbconn.getVendorId());

        // create database update log tab
        String subtitle = AppCore.getDbString("COMMONS_HELP_ID_DATABASE_UPDATE_LOG_WINDOW");
        String[] processingLabel = null;
        String[] errorLabel = null;
        UpdatesWindowInfo updatesTab = null;

        DockingContainer docking = core.getMainWindow().getDockingContainer();
        DockableWindow[] upd = docking.getWindows(UpdatesWindowInfo.class);
        if (upd.length >= 1) {
            updatesTab = (UpdatesWindowInfo)upd[0];
            if (updatesTab.isShowing())
                docking.hideWindow(updatesTab);
        }

        TaskDialog dlg = DatabaseUpdater.createUpdateDialog(null, subtitle, dbconn, schemaProps, updater,
                processingLabel, errorLabel, core.getDeployProps(), "SYSSCHEMAPROP", updatesTab,
                SCHEMA_NAMES, true);
        core.getMainWindow().getDockingContainer().showDialog(dlg, dlg.getIcon(), "DBUpdaterTaskDialog", null);
        int result = dlg.getResult();
        return result == 2;
    }

    /*
     * Other database manager methods
     */

    /**
     * Constructor
     */
    public DatabaseManager() {
        if (Beans.isDesignTime()) {
            return;
        }

        super.setDefaultSchema(DATA_SCHEMA, null, "(^SEQ_.*$|^SYS.*$)");
        super.addSchema(DATA_SCHEMA);
        super.addSchema(SYSTEM_SCHEMA);
        super.setDevDataDir(AppCore.getInstance().getSettings().getDevDataDir());

        super.registerConnectorType(JavaDBEmbeddedConnector.getDescriptor());
        super.registerConnectorType(JavaDBClientConnector.getDescriptor());
        super.registerConnectorType(MySQLConnector.getDescriptor());
        super.registerConnectorType(OracleConnector.getDescriptor());
        super.registerConnectorType(PostgreSQLConnector.getDescriptor());
        super.registerConnectorType(SQLServerConnector.getDescriptor());

        // register ourselves with connection combo box
        ConnectionComboBox connectionCB = AppCore.getInstance().getMainWindow().getConnectionCombo();
        connectionCB.setDatabase((Database)this);
        connectionCB.addConnectionListener((ConnectionListener)this);

        userRoles = new Hashtable(0);

    }

    /**
     * Cleanup on object release
     */
    @Override
    protected void finalize() {
        super.finalize();

        // release any resources
        Enumeration roles = userRoles.keys();
        while (roles.hasMoreElements()) {
            ((Hashtable)userRoles.get(roles.nextElement())).clear();
        }
        userRoles.clear();
    }

    public void initConnections() {
        AppCore core = AppCore.getInstance();
        ConfigStore config = core.getSettings().getStore();
        License license = core.getLicenseInfo();
        MainFrame mw = core.getMainWindow();

        // always create the embedded database status
        Properties connectors = DatabaseSetup.buildEmbeddedProperties(this);
        super.addConnectionStatus(new JavaDBStatus(connectors));

        // if list is empty, create connectors that match the current edition
        if (super.connectionInfos.isEmpty()) {
            super.setClientConfig(license.getClientConfig());
            DbConnectionInfo[] newConnections;
            if (license.isDevelopmentEdition()) {

                // development edition
                newConnections = DatabaseSetup.createConnectors(this);
            } else {

                // other editions get seeded with embedded connectors
                newConnections = DatabaseSetup.createEmbeddedConnectors(this);
            }
            if (newConnections != null) {
                for (DbConnectionInfo dbrconn : newConnections) {
                    super.addConnectionInfo(dbrconn.getConnectionId(null), dbrconn);
                }
            }
            AppCore.getInstance().getMainWindow().updateDatabaseMenus();
        } else {
            String selection = (String)config.get("DatabaseManager:connections" + ".selection",
                    String.class, null);
            if (selection != null) {
                mw.getConnectionCombo().setSelection(selection);
            }

            // start embedded database
            boolean running = config.getBoolean("DatabaseManager:embedded" + ".running", false);
            if (running)
                startEmbeddedDatabase();

            super.setClientConfig(license.getClientConfig());

            // re-open session windows
            openSessionWindows();

            AppCore.getInstance().getMainWindow().updateDatabaseMenus();
        }
    }

    /**
     * Start embedded database.
     * @return true = successful, false = failed
     */
    private boolean startEmbeddedDatabase() {
        AppCore core = AppCore.getInstance();
        OptionsManager settings = core.getSettings();
        File dataDir = settings.getDatabaseDir();
        License license = core.getLicenseInfo();
        MainFrame mw = core.getMainWindow();

        boolean dbstart = false;
        boolean dev = license.isDevelopmentEdition();

        JavaDBStatus javaStatus = (JavaDBStatus)super.getConnectionStatus(JavaDBEmbeddedConnector.class.getName());
        if (javaStatus.isRunning()) {

            // embedded database is already running
            return true;
        }
        String initialConn = javaStatus.getInitialUrl();

        // init embedded connector
        Properties connectors = DatabaseSetup.buildEmbeddedProperties(this);
        JavaDBEmbeddedConnector embeddedConn = new JavaDBEmbeddedConnector(connectors, this);
        embeddedConn.setSchemaMapping(SYSTEM_SCHEMA, SYSTEM_SCHEMA);
        embeddedConn.setSchemaMapping(DATA_SCHEMA, DATA_SCHEMA);

        // prevent multiple application instances to access the same database
        Properties systemProps = System.getProperties();
        systemProps.setProperty("derby.database.forceDatabaseLock", "true");

        // development mode => use stream error log file
        boolean logenabled = dev && core.getLogger().getLevel() == Level.CONFIG;
        if (logenabled) {
            systemProps.setProperty("derby.stream.error.logSeverityLevel", "0");
            systemProps.setProperty("derby.language.logQueryPlan", "true");
        }

        // development edition: start the Derby network server
        if (dev && ArrayUtil.hasNetworkServer()) {
            try {
                NetworkServerControl server = new NetworkServerControl();
                server.start(null);
            } catch (Exception | Error err) {
                // ignore an error (like loading the jar files for network control)
            }
        }

        AppCore.log(Level.CONFIG, "Using database directory " + dataDir);

        // if database does not exist, create and initialize it
        String dbName = connectors.getProperty("PARAM_DB_NAME");
        if (!(new File(dataDir.toString() + File.separator + dbName)).exists()) {
            if (createEmbeddedDatabase()) {

                // setup encryption key and add properties
                try {
                    embeddedConn.connect(initialConn);
                    Connection sqlConn = embeddedConn.getConnection();

                    // set database properties
                    DbUtil.setDatabaseProperty(sqlConn, "derby.database.propertiesOnly", "true");

                    // user accounts
                    DbUtil.setDatabaseProperty(sqlConn, "derby.authentication.provider", "BUILTIN");
                    DbUtil.setDatabaseProperty(sqlConn, "derby.user." + ADMIN_USER, connectors.getProperty("PARAM_DB_ENCRYPTION_KEY"));
                    DbUtil.setDatabaseProperty(sqlConn, "derby.user." + NORMAL_USER, "");
                    DbUtil.setDatabaseProperty(sqlConn, "derby.database.fullAccessUsers", ADMIN_USER);
                    DbUtil.setDatabaseProperty(sqlConn, "derby.connection.requireAuthentication", "true");
                    DbUtil.setDatabaseProperty(sqlConn, "derby.database.sqlAuthorization", "true");

                    // shutdown database
                    embeddedConn.disconnect();

                    // stop the database
                    dbstart = javaStatus.stop();
                    mw.setEmbeddedButtonState(!dbstart);

                    // re-initialize connector properties and restart the database
                    embeddedConn.setProperties(DatabaseSetup.buildEmbeddedProperties(this));
                    dbstart = javaStatus.start();
                    mw.setEmbeddedButtonState(dbstart);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // connect to newly created database
                embeddedConn.connect(initialConn);

                // read schema properties of system
                SchemaProps schemaProps = new SchemaProps();
                if (!updateSchema(embeddedConn, schemaProps)) {
                    String message = AppCore.getText(DatabaseManager.class, "UPDATE_ERROR_MSG");
                    DatabaseSetup.showErrorDialog(AppCore.getText(DatabaseManager.class, "UPDATE_ERROR_TITLE"),
                            message, null);
                } else
                    embeddedConn.disconnect();
            }
        } else {

            // database already exists => startDatabase
            String message = "Database " + dbName + " already exists, starting database";
            AppCore.log(Level.CONFIG, message);

            // check for (orphaned) lock file
            File lockFile = new File(dataDir.toString() + File.separator + dbName + File.separator + "db.lck");
            if (!DbUtil.checkLockFile(lockFile, WindowUtil.findOwner((Component)core.getMainWindow()))) {
                return false;
            }

            dbstart = javaStatus.start();
            mw.setEmbeddedButtonState(dbstart);
        }

        // add embedded connection to connection manager
        try {
            super.addConnection(embeddedConn);

            // enable statement logging
            if (dev) {
                Connection sqlConn = DbUtil.openConnection(initialConn, embeddedConn.getConnectionProperties());
                DbUtil.setDatabaseProperty(sqlConn, "derby.language.logStatementText", String.valueOf(logenabled));
                DbUtil.setDatabaseProperty(sqlConn, "derby.locks.monitor", String.valueOf(logenabled));
                sqlConn.close();
            }
        } catch (Exception ignore) {
        }

        // add log file viewing tab to output window
        if (dbstart && logFileTab == null) {
            DockableWindow[] wins = core.getMainWindow().getDockingContainer().getWindows(OutputWindowInfo.class);
            if (wins.length >= 1) {
                OutputWindowInfo oWinInfo = (OutputWindowInfo)wins[0];
                logFile = new File(dataDir.toString() + File.separator + "derby.log");
                logFileTab = new LogFileTab(logFile, null);
                String helpID = AppCore.getDbString("COMMONS_HELP_ID_OUTPUT_WINDOW_LOGFILE_TAB");
                logFileTab.setHelpId(helpID);
                oWinInfo.addTab(logFileTab);

                // register with options manager
                settings.registerUnit("JavaDBLogFileTab", logFileTab);
            }
        }

        return dbstart;
    }

    /**
     * Create embedded database.
     */
    public boolean createEmbeddedDatabase() {
        AppCore core = AppCore.getInstance();
        MainFrame mw = core.getMainWindow();
        File dataDir = core.getSettings().getDatabaseDir();
        String title = core.getLocaleSuffix();

        AppCore.log(Level.CONFIG, "Creating embedded database " + title);

        Properties connectors = DatabaseSetup.buildEmbeddedProperties(this);
        JavaDBStatus javaDBStatus = new JavaDBStatus(connectors);
        connectors.setProperty("PARAM_DB_CREATE", "true");
        connectors.remove("PARAM_DB_ADMIN_PWD");

        TaskDialog dlg = JavaDBCreator.createDialog(null, AppCore.getDbString("BATTMAN_HELP_ID_DATABASE_WIZARD"),
                javaDBStatus, true);

        core.getMainWindow().getDockingContainer().showDialog(dlg, dlg.getIcon(), "DBCreatorTaskDialog", null);

        int result = dlg.getResult();
        if (result != 2) {
            String message = AppCore.getText(DatabaseManager.class, "CREATE_ERROR_MSG");
            DatabaseSetup.showErrorDialog(AppCore.getText(DatabaseManager.class, "CREATE_ERROR_TITLE"),
                    message, null);

            // stop the database, update the status menus and remove the data directory
            try {
                mw.setEmbeddedButtonState(!javaDBStatus.stop());
                FileUtil.deleteDirectory(dataDir, false);
            } catch (Exception ignore) {}

        }
        return result == 2;
    }

    /**
     * Open session windows from configuration store.
     */
    private void openSessionWindows() {
        AppCore core = AppCore.getInstance();
        ConfigStore config = core.getSettings().getStore();
        MainFrame mainWindow = core.getMainWindow();

        // retrieve unit usage mode
        int unitUsageMode = ((Integer)CommonsCore.getPreference(
                "DatabaseSessionUnitMode", Integer.valueOf(UnitMode.DEFAULT_MODE)))
                .intValue();

        // restore long-running session windows
        if (unitUsageMode == UnitMode.SESSION_MODE) {
            openSessions("DatabaseManager", config, "sessions");
        }
    }

    /**
     * Get the connection name (see {@link DbConnection#getUrl}).
     * @param dbconn database connection info
     * @return database name or null
     */
    public String getConnectionName(DbConnection dbconn) {
        if (dbconn == null) {
            throw new NullPointerException();
        }
        return dbconn.getUrl();
    }

    /**
     * Connect to the database.<br>
     * Depending on the login setting, this method will show a connection dialog.<br>
     * If the database schema version differs from the application version and the user has
     * admin permission, this method will show a task dialog with the database update progress.
     * @param dbconn database connection object
     * @param schemaCheck if true, perform a schema check
     * @param forceLogin user login is forced, if null honor user settings
     * @param showConnectionDialog show connection dialog
     * @return boolean true = connection was established, false = failure
     */
    @Override
    public boolean connect(DbConnection dbconn, boolean schemaCheck, Boolean forceLogin,
            boolean showConnectionDialog) {
        if (dbconn == null) {
            throw new NullPointerException();
        }
        boolean connected = false;
        boolean embeddedMode = dbconn instanceof JavaDBEmbeddedConnector;

        // initialize connection dialog texts
        String title = AppCore.getText(DatabaseManager.class, "DIALOG_TITLE");
        String subtitle = AppCore.getText(DatabaseManager.class, "DIALOG_SUBTITLE");
        subtitle = StringUtil.replace(subtitle, "(%name%)", super.getDisplayName(dbconn));
        boolean uidVisible = false;
        boolean savePasswordVisible = !embeddedMode;
        boolean adminVisible = false;
        boolean schemasVisible = false;
        String schemasPrompt = null;

        AppCore core = AppCore.getInstance();
        MainFrame mw = core.getMainWindow();
        DialogCache dlgCache = DialogCache.getInstance();

        JavaDBStatus javaStatus = (JavaDBStatus)super.getConnectionStatus(JavaDBEmbeddedConnector.class.getName());

        DbConnectionInfo dbrCon = super.getConnectionInfo(dbconn);
        String dbconnId = dbrCon.getConnectorId(null);
        AppCore.log(Level.CONFIG, "available=" + dbrCon.isAvailable() + ", valid=" +
                dbrCon.validate(getSchemaNames(), this));
        boolean invalid = dbconnId == null || !dbrCon.isAvailable() ||
                dbrCon.validate(getSchemaNames(), this) != null;
        if (invalid) {

            // show error dialog
            String message = AppCore.getText(DatabaseManager.class, "INVALID_CONNECTION");
            DatabaseSetup.showErrorDialog(
                    AppCore.getTextWithArgs(DatabaseManager.class, "CLIENT_ERROR_TITLE",
                            new String[]{"(%name%)"}, new String[]{dbrCon.getName("")}),
                    message, null);
            return false;
        }

        /*
         * Create a connection dialog
         */
        if (forceLogin != null && forceLogin.booleanValue() ||
                forceLogin == null && dbrCon.isLoginRequired(false)) {
            DatabaseConnectionDialog dlg = (DatabaseConnectionDialog)dlgCache.request(DialogCache.databaseConnectionDialogId);
            if (!dlg.isVisible()) {
                dlg = AppMenuHandler.editConnections(dbconn, dlg, true,
                        showConnectionDialog);
                int dlgResult = dlg.getResult();
                if (dlgResult == 1 || dlgResult == 2) {

                    // retrieve parameters from dialog
                    setDefaultParams(dlg.getSettings());

                    // update connection info object for current connection with
                    // entered parameters
                    ConfigStore configStore = dbrCon.getConfigStore(); // source
                    ConfigStore newConfigStore = new ConfigStore(); // target
                    ConfigUtil.copy(configStore, newConfigStore, "PARAM_", false);
                    dbconn.setProperties(ConfigUtil.toProperties(newConfigStore));

                    // connection dialog okay => update the menus
                    mw.updateDatabaseMenus();

                    // if there is a single connection present in the dialog object, select it
                    DbConnectionInfo[] dbrConnections = dlg.getConnections();
                    if (dbrConnections != null && dbrConnections.length == 1) {
                        String dbconnId1 = dbrConnections[0].getName(null);
                        if (dbconnId1 != null) {
                            ConnectionComboBox connectionCB = mw.getConnectionCombo();
                            connectionCB.setSelection(dbconnId1);
                        }
                    }

                    updateKeepAliveTasks((DbConnectionInfo)null);

                    // dialog result 2 with connection dialog shown => open sessions
                    // for all connections of the dialog
                    if (dlgResult == 2 && showConnectionDialog && dbrConnections != null &&
                            dbrConnections.length >= 1) {

                        for (int i = 0; i < dbrConnections.length; i++) {

                            dbconnId = dbrConnections[i].getConnectorId(null);
                            invalid = dbconnId == null || !dbrConnections[i].isAvailable() ||
                                    dbrConnections[i].validate(getSchemaNames(), this) != null;
                            if (!invalid) {

                                // open a session for the connection
                                openSession(dbrConnections[i], true, false, true, true);
                            } else {

                                // show error dialog
                                String message = AppCore.getText(DatabaseManager.class, "INVALID_CONNECTION");
                                title = AppCore.getTextWithArgs(DatabaseManager.class, "CLIENT_ERROR_TITLE",
                                        new String[]{"(%name%)"}, new String[]{dbrConnections[i].getName("")});
                                DatabaseSetup.showErrorDialog(title, message, null);
                            }
                        }
                    }
                } else {
                    // dialog was cancelled
                    return false;
                }
            }
        }

        /*
         * Login loop
         */

        try {

            // start embedded database
            if (embeddedMode) {
                startEmbeddedDatabase();
            }

            while (true) {

                // connect from JDBC driver to the database
                String conUrl = getConnectionName(dbconn);
                if (schemaCheck && embeddedMode) {
                    // use the initial connection URL of the embedded database
                    conUrl = javaStatus.getInitialUrl();
                }
                int connectState = dbconn.connect(conUrl);
                if (connectState == DbConnection.CONNECTED) {
                    AppCore.log(Level.CONFIG, "Connection established to " + conUrl);

                    Connection sqlConnection = dbconn.getConnection();

                    // set the schemas for data tables and system tables
                    if (schemaCheck) {
                        dbconn.setSchemas(SCHEMA_NAMES);
                        dbconn.setSystemSchemas(SCHEMA_NAMES);
                    }

                    License license = core.getLicenseInfo();

                    // retrieve information from the license
                    boolean clientConfig = license.isClientCheckEnabled();
                    Properties licenseProperties = ((PropertySource)license).getProperties();

                    // check client match
                    String newClientId = ClientValidator.checkClient(dbconn, sqlConnection,
                            licenseProperties, license.getClientConfig(), embeddedMode);
                    if (newClientId == null) {
                        if (!schemaCheck) {

                            // a client id could not be obtained => fail
                            String message = AppCore.getText(DatabaseManager.class, "CLIENT_ERROR_MSG");
                            DatabaseSetup.showErrorDialog(
                                    AppCore.getTextWithArgs(DatabaseManager.class, "CLIENT_ERROR_TITLE",
                                            new String[]{"(%name%)"}, new String[]{dbrCon.getName("")}),
                                    message, null);
                            return false;
                        }
                    } else {

                        // check if the client has already been registered
                        if (!license.getClientConfig().containsKey(newClientId) && clientConfig && !embeddedMode) {

                            String message = AppCore.getText(DatabaseManager.class, "INVALID_CLIENT_MSG");
                            if (DatabaseSetup.showErrorDialog(
                                    AppCore.getTextWithArgs(DatabaseManager.class, "CLIENT_ERROR_TITLE",
                                            new String[]{"(%name%)"}, new String[]{dbrCon.getName("")}),
                                    message, AppCore.getText(DatabaseManager.class, "INVALID_CLIENT_BUTTON")) ==
                                    0) {
                                newClientId = ClientValidator.checkClient(dbconn, sqlConnection,
                                        licenseProperties, license.getClientConfig(), true);
                                if (newClientId == null) {

                                    // registration failed
                                    message = AppCore.getText(DatabaseManager.class, "CLIENT_ERROR_MSG");
                                    DatabaseSetup.showErrorDialog(
                                            AppCore.getTextWithArgs(DatabaseManager.class, "CLIENT_ERROR_TITLE",
                                                    new String[]{"(%name%)"}, new String[]{dbrCon.getName("")}),
                                            message, null);
                                    return false;
                                }
                            } else {

                                // cancel the connection
                                return false;
                            }
                        }
                    }

                    // retrieve schema properties
                    if (schemaCheck) {

                        // read schema properties directly from DB
                        SchemaProps schemaProps = readSchemaProps(dbconn, sqlConnection);

                        // get current application version from deployment parameters
                        String majorVersion = core.getDeployProps().getMajorVersion();

                        // check version of database schema
                        String verDb = schemaProps.getVersion();
                        if (verDb == null) {
                            verDb = "0";
                        }

                        if (!verDb.equals(majorVersion)) {
                            boolean update = getUserRole(dbconn) == 17 || embeddedMode;
                            if (update) {
                                if (!embeddedMode && DatabaseSetup.showAdminUpdateDialog(
                                        verDb, majorVersion) == 1) {
                                    return false;
                                }
                                if (!updateSchema(dbconn, schemaProps)) {

                                    // error while updating database schema
                                    String message = AppCore.getText(DatabaseManager.class, "UPDATE_ERROR_MSG");
                                    DatabaseSetup.showErrorDialog(AppCore.getText(DatabaseManager.class, "UPDATE_ERROR_TITLE"),
                                            message, null);
                                }
                            } else if (DatabaseSetup.showAppUpdateDialog(verDb, majorVersion)) {

                                // the user does not have permission to update the schema => update the application
                                core.getUiState().startUpdate(true, false);
                            }
                        } else {

                            // log connection
                            AppCore.log(Level.CONFIG, "Schema is up-to-date");
                        }

                        // embedded database reconnects without schema check
                        if (embeddedMode) {
                            dbconn.disconnect();
                            return connect(dbconn, false, Boolean.valueOf(forceLogin != null && forceLogin.booleanValue() ||
                                    dbrCon.isLoginRequired(false)),
                                    showConnectionDialog);
                        }
                    }

                    // embedded database is done; update stored password
                    if (embeddedMode) {
                        dbrCon = super.getConnectionInfo(dbconn);
                        if (dbrCon != null) {
                            dbrCon.getConfigStore().putString("PARAM_DB_USER_PWD", dbconn.getPassword());
                        }
                    }

                    connected = true;
                    break;

                } else if (connectState == DbConnection.LOGIN_REQUIRED) {
                    AppCore.log(Level.CONFIG, "Authentication required for " + conUrl);
                    Properties dbProps = dbconn.getProperties();

                    // open login dialog
                    LoginDialog dlg = DbUtil.createLoginDialog(WindowUtil.findOwner((Component)core.getMainWindow()), title,
                            uidVisible, savePasswordVisible, adminVisible, subtitle, schemasVisible, schemasPrompt);
                    dlg.setUserName(dbProps.getProperty("PARAM_DB_USER"));
                    if (dlg.showDialog() == 1) {

                        // store connection properties in internal dbconn object
                        String password = dlg.getPassword();
                        if (embeddedMode) {
                            dbProps.setProperty("PARAM_DB_USER_PWD", password);

                        } else {
                            dbProps.setProperty("PARAM_DB_USER", dlg.getUserName());
                            dbProps.setProperty("PARAM_DB_USER_PWD", password);
                            dbrCon.setUserPassword(password);
                        }
                        dbconn.setProperties(dbProps);

                        // retry connecting
                        continue;

                    } else
                        // do not try to reconnect
                        break;

                } else {
                    // the connection went wrong -> retry to connect
                    // if this is selected for the current connection
                    AppCore.log(Level.CONFIG, "Connecting failed for " + conUrl);

                    if (dbrCon.isRetryConnect(false))
                        connected = retryConnect(dbconn, dbrCon.getRetryTimeout(60));
                    if (connected)
                        continue;
                    else
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // update start database menu item and ensure consistent status state
        mw.setEmbeddedButtonState(javaStatus.isRunning());

        // update the menus
        AppCore.getInstance().getMainWindow().updateDatabaseMenus();

        // execute post-actions
        if (connected) {
            updateKeepAliveTasks(dbrCon);
        }

        return connected;
    }

    /**
     * Disconnect - overridden to update the user role hashtable.
     * @param dbconn database connection object
     * @return boolean true if connection was terminated, otherwise false
     */
    @Override
    public synchronized boolean disconnect(DbConnection dbconn) {
        if (dbconn == null) {
            throw new NullPointerException();
        }
        boolean disconnected = dbconn.disconnect();

        DbConnectionInfo dbrCon = super.getConnectionInfo(dbconn);
        if (disconnected)
            updateKeepAliveTasks(dbrCon);

        // update the menus
        AppCore.getInstance().getMainWindow().updateDatabaseMenus();

        // release any cached user role
        userRoles.remove(dbconn);

        return disconnected;
    }

    /**
     * Restore an existing connection.
     * @param dbconn database connection object
     * @return boolean always true
     */
    @Override
    public boolean restoreConnection(DbConnection dbconn) {
        if (dbconn == null) {
            throw new NullPointerException();
        }

        // copy the stored connection parameters into the connection properties
        DbConnectionInfo dbrCon = super.getConnectionInfo(dbconn);
        if (dbrCon != null) {
            ConfigStore configStore = dbrCon.getConfigStore(); // source
            if (configStore != null) {
                ConfigStore newConfigStore = new ConfigStore(); // target
                ConfigUtil.copy(configStore, newConfigStore, "PARAM_", false);
                Properties newProperties = ConfigUtil.toProperties(newConfigStore);

                // copy properties from our config store to the connection's properties
                Properties curProperties = dbconn.getProperties();
                Enumeration enumeration = newProperties.keys();
                while (enumeration.hasMoreElements()) {
                    String name = (String)enumeration.nextElement();
                    curProperties.setProperty(name, newProperties.getProperty(name));
                }

                // done
                newConfigStore.clear();
            }
        }

        // update the menus
        AppCore.getInstance().getMainWindow().updateDatabaseMenus();

        return true;
    }

    /**
     * Open an SQL connection.<br>
     * @param dbconn database connection object
     * @param fileName name of database to connect to
     * @return java.sql.Connection or null on error
     */
    @Override
    public Connection getSqlConnection(DbConnection dbconn, String fileName) {
        try {
            return dbconn.openConnection(fileName);
        } catch (Exception exc) {
            exc.printStackTrace();
            return null;
        }
    }

    /**
     * Configure unit with properties from configuration store (ConfigurableUnit method)
     * @param unitName name of unit (for use as prefix in configuration store)
     * @param configStore configuration store
     */
    public void configureUnit(String unitName, ConfigStore configStore) {
        MainFrame mw = AppCore.getInstance().getMainWindow();

        // retrieve number of connections from the config file
        String connectionsPrefix = unitName + ":connections";
        int connCount = configStore.getInt(connectionsPrefix + ".count", 0);

        for (int i = 0; i < connCount; i++) {

            // retrieve connection parameters
            ConfigStore connParams = (ConfigStore)configStore.get(connectionsPrefix + '.' + (i + 1) + '.',
                    ConfigStore.class, null);
            if (connParams == null) {
                continue;
            }

            String connId = (String)connParams.get("VAR_CONNECTION_ID", String.class, null);
            if (connId == null) {
                continue;
            }

            DbConnectionInfo dbrconn = new DbConnectionInfo(connId, connParams, this);
            addConnectionInfo(connId, dbrconn);
        }

        ConnectionComboBox connectionCB = mw.getConnectionCombo();
        connectionCB.getSelectedName();

        // restore selected item from configuration
        Runnable restorer = new SelectionRestorer(this, configStore, connectionsPrefix, connectionCB);
        if (!SwingUtilities.isEventDispatchThread())
            SwingUtilities.invokeLater(restorer);
        else
            restorer.run();
    }

    /**
     * Create configuration entries in configuration store (ConfigurableUnit method).
     * @param unitName name of unit (for use as prefix in configuration store)
     * @param configStore configuration store (modified by method)
     */
    public void storeUnit(String unitName, ConfigStore configStore) {
        AppCore core = AppCore.getInstance();
        MainFrame mw = core.getMainWindow();
        String connectionsPrefix = unitName + ":connections";

        // collect connection parameters
        DbConnectionInfo[] dbrConnections = getConnectionInfos();
        configStore.putInt(connectionsPrefix + ".count", dbrConnections.length);
        for (int i = 0; i < dbrConnections.length; i++) {

            // get connection parameters
            ConfigStore connParams = dbrConnections[i].getConfigStore();

            // clear password if it is not stored in the parameters
            String dbconnName = dbrConnections[i].getConnectorId("");
            if (!connParams.getBoolean("PARAM_DB_SAVE_USER_PWD", false) && connParams.contains("PARAM_DB_USER_PWD")) {
                String userPwd = (String)connParams.get("PARAM_DB_USER_PWD", String.class, "");
                if (!userPwd.isEmpty()) {
                    connParams.putString("PARAM_DB_USER_PWD", "");
                }
            }
            if (!connParams.getBoolean("PARAM_DB_SAVE_ADMIN_PWD", false) && connParams.contains("PARAM_DB_ADMIN_PWD")) {
                String adminPwd = (String)connParams.get("PARAM_DB_ADMIN_PWD", String.class, "");
                if (!adminPwd.isEmpty()) {
                    connParams.putString("PARAM_DB_ADMIN_PWD", "");
                }
            }

            // is this an embedded connection ?
            if (dbconnName.equals(JavaDBEmbeddedConnector.class.getName())) {

                // never store the passwords for embedded connections
                connParams.putString("PARAM_DB_ADMIN_PWD", "");
                connParams.putString("PARAM_DB_USER_PWD", "");
            }

            // store connection parameters into configStore
            configStore.putStore(connectionsPrefix + '.' + (i + 1) + '.', connParams);
        }
        // store active selection object
        configStore.putString(connectionsPrefix + ".selection", mw.getConnectionCombo().getSelectedName());

        // remember whether any database is running
        boolean autostart = false;
        ConnectionStatus[] cstatus = super.getConnectionStatuses();
        for (int i = 0; i < cstatus.length; i++) {
            if (cstatus[i].isRunning()) {
                autostart = true;
                break;
            }
        }
        configStore.putBoolean(unitName + ":embedded.running", autostart);

        // save session windows
        DockableWindow[] dWindows = core.getMainWindow().getDockingContainer()
                .getWindows(DbSessionWindowInfo.class);
        if (dWindows.length >= 1) {
            DbSessionWindowInfo session1Win = (DbSessionWindowInfo)dWindows[0];
            DbUtil.storeSessions(unitName, configStore, session1Win, "sessions");
        }
    }

    /**
     * Unit got registered with configuration registry (ConfigurableUnit method).
     * @param registry configuration registry
     * @param unitName name of unit (for use as prefix in configuration store)
     */
    public void unitRegistered(UnitRegistry registry, String unitName) {
    }

    /**
     * Unit was unregistered from configuration registry (ConfigurableUnit method).
     * @param registry configuration registry
     * @param unitName name of unit (for use as prefix in configuration store)
     */
    public void unitUnregistered(UnitRegistry registry, String unitName) {
    }

    /**
     * Get the default connection infos.
     * @return default connection infos or null
     */
    public DbConnectionInfo[] getDefaultConnectionInfos() {
        return DatabaseSetup.createConnectors(this);
    }

    /**
     * Return true if the specified connection is already running.
     * @return boolean true or false
     */
    public boolean isConnectionRunning(String name) {
        ConnectionStatus cstatus = super.getConnectionStatus(name);
        return cstatus != null && cstatus.isRunning();
    }

    /**
     * Start the embedded database.
     * @return boolean return true if the database could be started, otherwise false
     */
    public boolean startDatabase(String name) {
        MainFrame mw = AppCore.getInstance().getMainWindow();

        // start embedded database
        boolean runningstate = startEmbeddedDatabase();
        mw.setEmbeddedButtonState(runningstate);

        return runningstate;
    }

    /**
     * Stop a database.
     * @param name database connection name
     * @return boolean return true if the database was stopped, otherwise false
     */
    public boolean stopDatabase(String name) {
        MainFrame mw = AppCore.getInstance().getMainWindow();
        boolean runningstate = false;

        // stop database
        ConnectionStatus cstatus = super.getConnectionStatus(name);
        if (cstatus != null) {
            runningstate = cstatus.stop();
            mw.setEmbeddedButtonState(!runningstate);
        }

        return runningstate;
    }

    /**
     * Return true if the connection is available.
     * @param name connection name
     * @return boolean return true if connection is available, otherwise false
     */
    public boolean isConnectionAvailable(String name) {
        ConnectionStatus cstatus = super.getConnectionStatus(name);
        return cstatus != null && cstatus.isAvailable();
    }

    /**
     * Return true if the connection is ready.
     * @param name connection name
     * @return boolean return true if the connection status is ready to be used
     */
    public boolean isConnectionReady(String name) {
        ConnectionStatus cstatus = super.getConnectionStatus(name);
        boolean connReady = cstatus != null && cstatus.isReady();
        return connReady;
    }

    /**
     * Return true if the connection status enables using that database.
     * @param name connection name
     * @return boolean return true if the connection is enabled
     */
    public boolean isConnectionEnabled(String name) {
        ConnectionStatus cstatus = super.getConnectionStatus(name);
        return cstatus != null && cstatus.isEnabled();
    }

    /**
     * Check user name and password for a connection.
     * @return boolean return true if the credentials are accepted, otherwise false
     */
    public boolean checkCredentials(String name, String user, String pwd) {
        ConnectionStatus cstatus = super.getConnectionStatus(name);
        return cstatus != null && cstatus.checkCredentials(user, pwd);
    }

    /**
     * Set the password of a user of the embedded database, connected as its administrator.
     * @return boolean return true if the password was set, otherwise false
     */
    public boolean setUserPassword(String name, String user, String pwd) {
        ConnectionStatus cstatus = super.getConnectionStatus(name);
        if (cstatus == null) {
            return false;
        }
        try {
            JavaDBEmbeddedConnector embeddedConn = new JavaDBEmbeddedConnector(cstatus.getProperties(), this);
            Connection sqlConn = DbUtil.openConnection(cstatus.getInitialUrl(), embeddedConn.getConnectionProperties());
            DbUtil.setDatabaseProperty(sqlConn, "derby.user." + user, pwd);
            sqlConn.close();

            // the user's open sessions go on with the new password
            for (DbConnection dbconn : super.getSessions()) {
                if (dbconn instanceof JavaDBEmbeddedConnector && user.equals(dbconn.getUserName())) {
                    dbconn.getProperties().setProperty("PARAM_DB_USER_PWD", pwd);
                    dbconn.connect(dbconn.getUrl());
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Test an embedded connection.
     * @return boolean return true if the connect result is 2, otherwise false
     */
    public boolean testEmbeddedConnection() {
        if (super.getConnections(JavaDBEmbeddedConnector.class.getName()).length == 1) {
            Properties connectors = DatabaseSetup.buildEmbeddedProperties(this);
            JavaDBEmbeddedConnector embeddedConn = new JavaDBEmbeddedConnector(connectors, this);
            int retCode = embeddedConn.connect(embeddedConn.getUrl());
            super.addConnection(embeddedConn);
            return retCode == 2;
        }
        return false;
    }

    /**
     * Open a database session.
     * @param dbrconn database connection info object
     * @param connect connect to the database
     * @param forceLogin user login is forced
     * @param showSiblings boolean showSiblings
     * @param selectTab true = select session tab
     */
    public void openSession(DbConnectionInfo dbrconn, boolean connect,
            boolean forceLogin, boolean showSiblings, boolean selectTab) {
        AppCore core = AppCore.getInstance();
        MainFrame mw = core.getMainWindow();
        DockingContainer docking = mw.getDockingContainer();
        DbSessionWindowInfo sessionWindow = (DbSessionWindowInfo)docking.getWindow(DbSessionWindowInfo.class);
        if (sessionWindow == null) {
            return;
        }
        if (dbrconn == null) {
            return;
        }
        AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": dbconn=" + dbrconn.getName("?") + ", connect=" + connect);

        // set system and data schema
        DbConnection dbconn = super.createConnection(dbrconn, false);
        dbconn.setSchemaMapping(SYSTEM_SCHEMA, dbrconn.getSchemaName(SYSTEM_SCHEMA));
        dbconn.setSchemaMapping(DATA_SCHEMA, dbrconn.getSchemaName(DATA_SCHEMA));

        // connect to database
        if (connect && !connect(dbconn, true, Boolean.valueOf(forceLogin), false)) {
            String dbName = super.getDisplayName(dbconn);
            String message = AppCore.getTextWithArgs(DatabaseManager.class, "CLIENT_ERROR_STATUS",
                    new String[]{"(%name%)"}, new String[]{dbName});
            AppCore.log(Level.WARNING, message);
            DialogHost dialogHost = docking.getDialogHost();
            dialogHost.showTimedMessage(message, MessageLevel.WARNING,
                    15000);
            return;
        }

        // retrieve retry connect timeout from configuration store
        int retryConnectTimeout = dbrconn.getRetryTimeout(60);

        Vector dbrconns = new Vector(1);
        dbrconns.addElement(dbrconn);
        Vector dbconns = new Vector(1);
        dbconns.addElement(dbconn);

        // create a default session factory
        DefaultSessionFactory factory = new DefaultSessionFactory(this);

        // create a session tab dialog
        ImageIcon icon = ResourceManager.getIcon(String.valueOf(Database.class.getResource(
                "/com/lf/commons/resource/data_16.png")));
        TaskDialog tabDlg = SessionWindows.createSessionDialog(dbrconns, dbconns, this, factory, selectTab, icon,
                sessionWindow, AppCore.getDbString("COMMONS_HELP_ID_DATABASE_SESSION_WINDOW"),
                true, retryConnectTimeout > 0 ? retryConnectTimeout : 60);
        tabDlg.addTaskListener(new PasswordChangeListener(this, tabDlg));

        // make tab dialog visible
        docking.showDialog(tabDlg, icon, null, null);
    }

    /**
     * Restore database sessions.&nbsp;
     * Data is stored in configuration store and reloaded here.
     * The session dialog is only opened if every stored session could be restored;
     * for each failed connection a message is shown.
     * @param unitName configuration store name
     * @param configStore configuration store
     * @param dbosName database session object name in configuration store
     */
    public void openSessions(String unitName, ConfigStore configStore, String dbosName) {
        if (unitName == null) {
            throw new NullPointerException();
        }

        // get parent application window
        MainFrame mw = AppCore.getInstance().getMainWindow();
        DockingContainer docking = mw.getDockingContainer();
        DbSessionWindowInfo sessionWindow = (DbSessionWindowInfo)docking.getWindow(DbSessionWindowInfo.class);

        // open windows
        String prefix = unitName + ':' + dbosName;
        Vector dbrconns = new Vector(1);
        Vector dbconns = new Vector(1);
        int connCount = 0;
        int retryConnectTimeout = 0;

        // get parameters of database sessions
        connCount = configStore.getInt(prefix + ".count", 0);
        for (int i = 0; i < connCount; i++) {
            String dbcon = (String)configStore.get(prefix + '.' + i + ".connection", String.class, null);
            if (dbcon != null) {
                DbConnectionInfo dbrcon = findConnectionInfo(dbcon);
                if (dbrcon == null) {
                    continue;
                }
                boolean connectFlag = configStore.getBoolean(prefix + '.' + i + ".connected", true);

                // save connection info
                dbrconns.addElement(dbrcon);

                // set reconnect timeout
                if (retryConnectTimeout == 0) {
                    retryConnectTimeout = dbrcon.getRetryTimeout(60);
                }

                // get connection object
                boolean doLogin = dbrcon.isLoginRequired(false);
                DbConnection dbconn = super.createConnection(dbrcon, false);

                // set system and data schema
                dbconn.setSchemaMapping(SYSTEM_SCHEMA, dbrcon.getSchemaName(SYSTEM_SCHEMA));
                dbconn.setSchemaMapping(DATA_SCHEMA, dbrcon.getSchemaName(DATA_SCHEMA));

                // connect to database
                if (connectFlag && !connect(dbconn, true, Boolean.valueOf(doLogin), false)) {
                    String dbName = super.getDisplayName(dbconn);
                    String message = AppCore.getTextWithArgs(DatabaseManager.class, "CLIENT_ERROR_STATUS",
                            new String[]{"(%name%)"}, new String[]{dbName});
                    AppCore.log(Level.WARNING, message);
                    DialogHost dialogHost = docking.getDialogHost();
                    dialogHost.showTimedMessage(message, MessageLevel.WARNING,
                            15000);
                } else {

                    // add connection if it succeeded or was not requested
                    dbconns.addElement(dbconn);
                }
            }
        }
        // open session dialog if all sessions could be restored
        if (!dbrconns.isEmpty() && dbrconns.size() == dbconns.size()) {

            // create a session factory
            DefaultSessionFactory factory = new DefaultSessionFactory(this);

            // create a session tab dialog
            ImageIcon icon = ResourceManager.getIcon(String.valueOf(Database.class.getResource(
                    "/com/lf/commons/resource/data_16.png")));
            TaskDialog tabDlg = SessionWindows.createSessionDialog(dbrconns, dbconns, this, factory, false, icon,
                    sessionWindow, AppCore.getDbString("COMMONS_HELP_ID_DATABASE_SESSION_WINDOW"),
                    true, retryConnectTimeout > 0 ? retryConnectTimeout : 60);

            // add password change trigger
            tabDlg.addTaskListener(new PasswordChangeTrigger(this, tabDlg));

            // make tab dialog visible
            sessionWindow.getContainer().showDialog(tabDlg, icon, null, null);
        }
    }

    /**
     * Add default parameters to database connection info object.
     * Depending on the connector these are the default port or, for embedded databases,
     * the default users and passwords; the schema list is added if missing.
     * @param dbrconn database connection info object
     */
    public void setDefaultParams(DbConnectionInfo dbrconn) {
        Properties defaultParams = new Properties();

        // add default parameters dependent on the connector id
        String id = dbrconn.getConnectorId("");
        if (id.equals(JavaDBClientConnector.class.getName())) {
            defaultParams.setProperty("PARAM_DB_PORT", "1527");
        } else if (id.equals(JavaDBEmbeddedConnector.class.getName())) {
            String name = AppCore.getInstance().getLocaleSuffix();
            String key = DatabaseSetup.loadDbPassword();
            defaultParams = JavaDBEmbeddedConnector.createProperties(name, DatabaseManager.ADMIN_USER, key,
                    NORMAL_USER, "", false, CIPHER_TRANSFORMATION, key, "");
        } else if (id.equals(MySQLConnector.class.getName())) {
            defaultParams.setProperty("PARAM_DB_PORT", "3306");
        } else if (id.equals(OracleConnector.class.getName())) {
            defaultParams.setProperty("PARAM_DB_PORT", "1521");
        } else if (id.equals(PostgreSQLConnector.class.getName())) {
            defaultParams.setProperty("PARAM_DB_PORT", "5432");
        } else if (id.equals(SQLServerConnector.class.getName())) {
            defaultParams.setProperty("PARAM_DB_PORT", "1433");
        }
        if (!defaultParams.isEmpty()) {
            ConfigUtil.merge(ConfigUtil.fromProperties(defaultParams), dbrconn.getConfigStore());
        }
        // set schema list
        if (!dbrconn.getConfigStore().contains("PARAM_DB_SCHEMAS")) {
            String[] schemaNames = getSchemaNames();
            if (schemaNames != null && schemaNames.length >= 1) {
                ConfigStore schemaSet = new ConfigStore();
                for (int j = 0; j < schemaNames.length; j++) {
                    schemaSet.putString(schemaNames[j], schemaNames[j]);
                }
                dbrconn.getConfigStore().putStore("PARAM_DB_SCHEMAS", schemaSet);
            }
        }
    }

    /**
     * Add or remove keep-alive tasks.
     * @param dbrconn single database connection to process, null for all connections
     */
    public void updateKeepAliveTasks(DbConnectionInfo dbrconn) {
        DbConnectionInfo[] dbrconns = dbrconn != null ? new DbConnectionInfo[]{dbrconn} : super.getConnectionInfos();
        if (dbrconns == null) {
            return;
        }
        TaskRunner taskRunner = AppCore.getInstance().getTaskRunner();
        if (taskRunner == null) {
            return;
        }

        // check all connections for keep-alive option
        for (int i = 0; i < dbrconns.length; i++) {
            String dbconnName = dbrconns[i].getConnectionId(null);
            if (dbconnName == null) {
                continue;
            }
            DbConnection dbconn = super.findConnection(dbrconns[i].getConnectionId(null));
            if (dbconn == null || !dbrconns[i].isKeepAlive(false)) {

                // remove keep-alive job
                if (taskRunner.hasTask(dbconnName)) {
                    taskRunner.removeTask(dbconnName);
                }
            } else {

                // add keep-alive job if it does not exist
                if (!taskRunner.hasTask(dbconnName)) {

                    // get ping or query depending on the option
                    String text;
                    Runnable keepAliveTask;
                    if (dbrconns[i].usePing(true)) {
                        keepAliveTask = KeepAliveTasks.createPing(dbconn.getHost(), 1000);
                        text = AppCore.getText(DatabaseManager.class, "DESCRIPTION_PING");
                    } else {
                        String sql = dbconn.resolveSql(AppCore.getDbText(DatabaseManager.class, "KEEPALIVE", dbconn), "SYSSCHEMAPROP");
                        keepAliveTask = KeepAliveTasks.createQuery(dbrconns[i], sql);
                        text = AppCore.getText(DatabaseManager.class, "DESCRIPTION_QUERY");
                    }

                    // keep-alive interval
                    int timeout = dbrconns[i].getKeepAliveInterval(60);

                    // initialize name and text for keep-alive task
                    String name = "Keep Alive Task " + dbrconns[i].getName("");
                    text = text + " (" + dbrconns[i].getName("") + ')';

                    taskRunner.addTask(dbconnName,
                            new ScheduledTask(keepAliveTask, text, name, timeout, 1, false));
                }
            }
        }
    }

    /**
     * Show retry connect dialog.
     * @param dbconn database connection object
     * @param timeout close dialog after x seconds
     * @return boolean true = success, false = failure
     */
    private boolean retryConnect(DbConnection dbconn, int timeout) {
        MainFrame mw = AppCore.getInstance().getMainWindow();
        DockingContainer docking = mw.getDockingContainer();
        DialogHost dialogHost = docking.getDialogHost();

        // create dialog
        DbConnectionInfo dbrconn = dbconn.getDatabase().getConnectionInfo(dbconn);
        TaskDialog dlg = RetryDialogs.createRetryDialog(null, AppCore.getDbString("BATTMAN_HELP_ID_EDIT_DATABASE"),
                dbrconn, timeout, true, 1, true);

        // show dialog
        docking.showDialog(dlg, dlg.getIcon(), "RetryConnectTaskDialog", null);

        // wait until dialog is closing
        while (dialogHost.isShowing(dlg)) {
            try {
                Thread.sleep(250);
            } catch (Exception ignore) {}
        }

        // success
        boolean okay = dlg.getResult() == MonitoredTask.FINISHED;

        // success message
        if (okay) {
            String msg = AppCore.getText(DatabaseManager.class, "RECONNECT_SUCCESS");
            docking.getDialogHost().showMessage(msg, MessageLevel.INFO);
        }

        // return
        return okay;
    }

    /**
     * Get the log file of the database.
     * @return log file object
     */
    public File getLogFile() {
        return logFile;
    }

    /**
     * Read schema properties of application.
     * @param dbconn database connection object
     * @param sqlconn sql connection object
     * @return SchemaProps
     */
    public SchemaProps readSchemaProps(DbConnection dbconn, Connection sqlconn) {
        SchemaProps schemaProps = new SchemaProps();
        schemaProps.load(sqlconn, dbconn.resolveSql(AppCore.getDbText(DatabaseManager.class, "SYSSCHEMAPROP", dbconn),
                "SYSSCHEMAPROP"));
        return schemaProps;
    }

    /**
     * Check whether an action is permitted for the given connection info.
     */
    public boolean isAllowed(int type, Object... params) {
        boolean permitted = true;

        if (params != null && params.length >= 1 && params[0] instanceof DbConnectionInfo) {
            DbConnectionInfo dbconn = (DbConnectionInfo)params[0];
            String id = dbconn.getConnectorId("");

            // retrieve license to check edition
            License licInfo = AppCore.getInstance().getLicenseInfo();

            // docking container is used to find out the active connections
            MainFrame mw = AppCore.getInstance().getMainWindow();
            DockingContainer docking = mw != null ? mw.getDockingContainer() : null;

            // make sure the embedded database is always available
            if (id.equals(JavaDBEmbeddedConnector.class.getName())) {

                // embedded connection is always available
                permitted = true;

            } else
                if (licInfo.isEmbeddedOnly()) {

                    // only the embedded database is allowed in this edition
                    permitted = id.equals(JavaDBEmbeddedConnector.class.getName());

                } else if (licInfo.isClientCheckEnabled()) {
                    String host = dbconn.getHost("");
                    boolean active = false;
                    if (docking != null) {
                        DockableWindow[] sessDocks = docking.getWindowsByName(
                                DbSessionWindowInfo.class.getName());
                        for (int i = 0, n = sessDocks.length; i < n; i++) {
                            for (DbConnection dbConnection : ((DbSessionWindowInfo)sessDocks[i]).getConnections()) {

                                // embedded connections are excluded from the check
                                String dbc = dbConnection.getClass().getName();
                                if (!dbc.equals(JavaDBEmbeddedConnector.class.getName())) {
                                    if (dbc.equals(id)) {

                                        // same connector type: active if connected to another host
                                        if (!dbConnection.getHost().equals(host)) {
                                            active = true;
                                            break;
                                        }
                                    } else {

                                        // some other database type is connected
                                        active = true;
                                        break;
                                    }
                                } else {
                                    continue;
                                }
                            }
                            if (active) {
                                break;
                            }
                        }
                    }

                    permitted = !active;
                }
        }
        return permitted;
    }

    /**
     * Get the user roles of a connection; for each connection a hashtable is cached separately
     * (see 'userRoles' hashtable).
     * @param dbconn connection
     * @return Hashtable with role information
     */
    public Hashtable getUserRoles(DbConnection dbconn) {
        if (dbconn == null) {
            return null;
        }

        // check if hashtable is in cache
        if (userRoles.containsKey(dbconn)) {
            return (Hashtable)userRoles.get(dbconn);
        }

        // read and cache the roles
        Hashtable roles = Resolvers.readUserRoles(dbconn);
        if (roles != null) {
            userRoles.put(dbconn, roles);
        } else {
            userRoles.remove(dbconn);
        }
        return roles;
    }

    /**
     * Obtain the role of the user for the specified connection; 24 is returned
     * on any error.
     * @param dbconn connection
     * @return number that corresponds to the user role
     */
    public int getUserRole(DbConnection dbconn) {
        try {

            // development edition is always admin
            AppCore core = AppCore.getInstance();
            if (core.getLicenseInfo().isDevelopmentEdition()) {
                return 17;
            }

            // retrieve role hashtable for the specified connection
            Hashtable roles = getUserRoles(dbconn);

            // check role hashtable
            if (roles == null) {
                return 24;
            } else if (roles.isEmpty()) {
                return 17;
            }

            // retrieve cached user role
            Battery user;
            user = (Battery)roles.get(dbconn.getUserName());
            if (user == null) {
                return 24;
            }
            String role = (String)user.get("USROLE", String.class); // user role

            // check role
            if (role.equals("ADMIN")) {
                return 17;
            } else if (role.equals("USER_RW")) {
                return 18;
            } else if (role.equals("USER_RO")) {
                return 24;
            } else {
                return 24;
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            return 24;
        }
    }
}
