/*
 * Static entry points for the backup, configuration and log-import actions: creating and restoring
 * database backups through wizards, exporting and importing the configuration archive, reading
 * battery log files, and exporting initial datasets. Backup creation, restore and dataset export
 * take their connection from the active session of the first database session window, and end with
 * a status-bar error when there is none. Each action gathers input through dialogs and returns
 * early with a status-bar message when the user cancels. Configuration export disconnects and
 * stops the embedded database while the archive is written, and restarts and reconnects it
 * afterwards only if it was running and the user agreed to stop it.
 */
package com.lf.battman.gui;

import com.lf.battman.core.AppCore;
import com.lf.battman.core.DatabaseManager;
import com.lf.battman.core.DialogCache;
import com.lf.battman.core.License;
import com.lf.battman.core.OptionsManager;
import com.lf.battman.device.LogImportPanel;
import com.lf.commons.crypto.KeyManager;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.config.locator.ConnectorLocator;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.Battery;
import com.lf.commons.db.DbUtil;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.backup.BackupProperties;
import com.lf.commons.db.javadb.JavaDBEmbeddedConnector;
import com.lf.commons.db.mysql.MySQLConnector;
import com.lf.commons.dialog.FileDialogs;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.gui.options.StringOptions;
import com.lf.commons.docking.DockableWindow;
import com.lf.commons.docking.DockingContainer;
import com.lf.commons.docking.files.FileEditorConfig;
import com.lf.commons.docking.session.DbConnectionView;
import com.lf.commons.docking.session.DbSession;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.io.ArchiveUtil;
import com.lf.commons.io.FileFilter;
import com.lf.commons.io.FileUtil;
import com.lf.commons.settings.ConfigArchiveInfo;
import com.lf.commons.options.OptionsBase;
import com.lf.commons.task.BackupCreatorTask;
import com.lf.commons.task.BackupImporterTask;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.gui.WorkerTask;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.util.DeployProperties;
import com.lf.commons.util.OrderedHashtable;
import com.lf.commons.wizard.BackupCreateWizard;
import com.lf.commons.wizard.BackupRestoreWizard;

import java.awt.Dimension;
import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.jdom.Element;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class BackupActions {
	
	// Returns at design time (Beans.isDesignTime), so the AppCore call runs only in a running
	// application.
	public BackupActions() {
		if (Beans.isDesignTime())
			return;
		AppCore.getTextCount(this, BackupActions.class);
	}
	// Fills the backup-create wizard with the active session's connection and shows it. On
	// confirmation it builds a BackupCreatorTask from the chosen file, the archive mode, and the
	// database manager's variables and bookmarks, then hands the task to the docking container.
	public static void createBackup() {
		
		DialogCache cache = DialogCache.getInstance();
		AppCore core = AppCore.getInstance();
		MainFrame mainFrame = core.getMainWindow();
		OptionsManager settings = core.getSettings();
		DockingContainer dockable = mainFrame.getDockingContainer();
		DatabaseManager manager = core.getDatabaseManager();
		License li = core.getLicenseInfo();
		KeyManager keyStore = core.getKeyStore();
		DeployProperties info = core.getDeployProps();
		
		
		BackupCreateWizard wizard = (BackupCreateWizard) cache.request(DialogCache.backupCreateWizardId);
		boolean hasConnector = false;
		// Only the first session window's active session is consulted; with no window or no active
		// session the wizard is never shown.
		DockableWindow[] windows = mainFrame.getDockingContainer().getWindows(DbSessionWindowInfo.class);
		if (windows.length >= 1) {
			DbSession session = (DbSession) ((DbSessionWindowInfo)windows[0]).getActiveElement();
			if (session != null) {
				DbConnectionView view = (DbConnectionView) session
						.getView();
				DbConnection connector = view
						.getConnection();
				wizard.getModel().setConnector(connector);
				hasConnector = true;
			}
		}
		if (! hasConnector) {
			String msg = AppCore.getText(BackupActions.class, "NO_CONNECTOR");
			mainFrame.statusBar.showMessage(msg, MessageLevel.ERROR, 15000);
			return;
		}
		wizard.setVisible(true);
		// Any exit code other than 1 ends the action without a message.
		if (wizard.getExitCode() != 1)
			return;
		ConfigStore props = wizard.getModel();
		
		String[] savPath = (String[])props.getValue("SELECTION", String[].class);
		// The selection must hold exactly one path; a null, empty or multi-path selection ends the
		// action silently.
		if ((savPath == null) || (savPath.length != 1))
			return;
		
		File savFile = new File(savPath[0]);
		
		String helpId = AppCore.getDbString("COMMONS_HELP_ID_BACKUP_CREATE_WIZARD");
		// An existing target is overwritten only after the user confirms; declining keeps the file
		// and shows BACKUP_CREATE_KEEP on the status bar.
		if (savFile.exists() && (!ChoiceDialog.confirmOverwrite(mainFrame, savFile, helpId))) {
			String msg = AppCore.getText(BackupActions.class, "BACKUP_CREATE_KEEP");
			mainFrame.statusBar.showMessage(msg, MessageLevel.INFO, 3000);
			return;
		}
		
		String name = null;
		Vector vars = manager.getVariables();
		String[] bookmarks = manager.getBookmarks();
		Properties props2 = BackupProperties.createDefaults();
		int mode = 2;
		String pwd = null;
		
		// Mode starts at 2 and becomes 4, 8 or 16 for the ZIP, password-ZIP or PGP radio button,
		// checked in that order; with none of them selected it stays 2.
		if (props.isSelected("radioButtonZIP"))
			mode = 4;
		else if (props.isSelected("radioButtonZIPPassword")) {
			mode = 8;
			pwd = (String) props.getValue("textFieldZIPPassword", String.class);
			// A password that is blank after trimming is passed on as null.
			if (pwd.trim().length() == 0)
				pwd = null;
		} else if (props.isSelected("radioButtonPGP"))
			mode = 16;
		
		// Reads a boolean under a key made from that class's simple name plus
		// ":radioButtonASCII.selected", defaulting to true when the store has no value.
		boolean ascii = props.getBoolean(com.lf.commons.ui.pages.M.class.getSimpleName() + ":radioButtonASCII.selected", true);
		
		// The task gets the connector stored under CONNECTOR_ID in the wizard model (-1 when
		// absent), not necessarily the one set from the active session above.
		DbConnection conn = manager.getConnector(props.getInt("CONNECTOR_ID", -1));
		String logDir = info.getLogDir();

		URL iconUrl = MainFrame.dataOutIcon;
		ImageIcon icon = (ImageIcon) ResourceManager.getInstance().request(iconUrl.toString());
		
		// The OptionsFiles string option, or an empty string when it is unset, is passed to the
		// task as its user argument.
		String user = StringOptions.get("OptionsFiles", settings.getStore(), "");
		BackupCreatorTask task = BackupCreatorTask.create(icon, name, dockable.getOwnerFrame(), savFile, props2, conn, vars, bookmarks, core.getDeployProps(), li, mode, pwd, keyStore, logDir, ascii, user, true);
		
		dockable.showTask(task, icon, "BackupCreatorTaskDialog", null);
	}
	// Prepares the restore wizard with deployment info, license, a ConnectionGuard permission and
	// the backup directory, and binds the active session's connection. On confirmation it starts a
	// BackupImporterTask with the backup properties, the configuration element and the first
	// connector from the wizard's model.
	public static void importBackup() {
		DialogCache cache = DialogCache.getInstance();
		AppCore core = AppCore.getInstance();
		MainFrame mainFrame = core.getMainWindow();
		DockingContainer dockable = mainFrame.getDockingContainer();
		core.getDatabaseManager();
		DeployProperties info = core.getDeployProps();
		
		
		BackupRestoreWizard wizard = (BackupRestoreWizard) cache.request(DialogCache.backupRestoreWizardId);
		wizard.getModel().setDeploymentInfo(info);
		wizard.getModel().setLicense(core.getLicenseInfo());
		wizard.getModel().setPermission(new ConnectionGuard(core));
		wizard.getModel().setBackupDir(info.getBackupDir());
		// The manage listener, which opens table management for the model's first connector, is
		// registered only outside the personal edition; ConnectionGuard denies that same edition.
		if (! core.getLicenseInfo().isPersonalEdition())
			wizard.getModel().addManageListener(new ConnectorActionListener(wizard));
		boolean hasConnector = false;
		// Same active-session rule as createBackup: without a session the wizard is not shown.
		DockableWindow[] windows = mainFrame.getDockingContainer().getWindows(DbSessionWindowInfo.class);
		if (windows.length >= 1) {
			DbSession session = (DbSession) ((DbSessionWindowInfo) windows[0]).getActiveElement();
			if (session != null) {
				DbConnectionView view = (DbConnectionView)session
						.getView();
				DbConnection conn = view
						.getConnection();
				wizard.getModel().setConnector(conn);
				hasConnector = true;
			}
		}
		if (! hasConnector) {
			String msg = AppCore.getText(BackupActions.class, "NO_CONNECTOR");
			mainFrame.statusBar.showMessage(msg, MessageLevel.ERROR, 15000);
			return;
		}
		
		
		wizard.setVisible(true);
		if (wizard.getExitCode() != 1)
			return;
		String[] archive = (String[])wizard.getModel().getValue("SELECTION", String[].class);
		if ((archive == null) || (archive.length != 1))
			return;
		File target = new File(archive[0]);
		// The task receives the path that FileUtil.getPath derives from the selected archive, not
		// the File itself.
		String dataPath = FileUtil.getPath(target);
		
		BackupProperties props = wizard.getModel().getBackupProperties();
		Element configRoot = wizard.getModel().getConfigRoot();
		// Index 0 is read without a length check, so the model must hold at least one connector
		// after a confirmed wizard.
		DbConnection conn = wizard.getModel().getConnectors()[0];
		
		String name = null;

		URL iconUrl = MainFrame.dataIntoIcon;
		ImageIcon icon = (ImageIcon) ResourceManager.getInstance().request(iconUrl.toString());
		
		BackupImporterTask task = BackupImporterTask
				.create(icon, name, dockable.getOwnerFrame(), dataPath, conn,
						props, configRoot, true);
		dockable.showTask(task, icon,
				"BackupImporterTaskDialog", null);

	}
	// Writes the configuration archive. If the embedded database is running, the user must first
	// agree to stop it. A target outside the work directory is then chosen and settings are
	// stored. Embedded connections are closed and the database is stopped while the archive is
	// written, with retry on error. Finally the database is restarted and reconnected if it had
	// been running.
	public static void exportConfig() {
		AppCore core = AppCore.getInstance();
		MainFrame mainFrame = core.getMainWindow();
		DatabaseManager manager = core.getDatabaseManager();
		OptionsManager settings = core.getSettings();
		FileFilter filter = settings.getFileType("FILTER_CONFIG_ARCHIVE_FILES");
		
		/* embedded */
		boolean stopped = false;
		String driverName = JavaDBEmbeddedConnector.class.getName();
		if (manager.isConnectionRunning(driverName)) {
			ChoiceDialog confirm = ChoiceDialog.createQuestion(mainFrame);
			confirm.setMessage(AppCore.getText(BackupActions.class, "ASK_STOP_EMBEDDED"));
			confirm.setCloseKey(27);
			AppCore.getInstance().showAppMenuDialog((JDialog) confirm);
			confirm.setSize(480, 250);
			JButton yesButton = confirm.addButton(1);
			yesButton.setText(AppCore.getText(BackupActions.class, "ASK_STOP_EMBEDDED_TEXT"));
			yesButton.setToolTipText(AppCore.getText(BackupActions.class, "ASK_STOP_EMBEDDED_TOOLTIP"));
			String unitName;
			confirm.addButton(2);
			confirm.setDefaultButton(1);
			confirm.setHelpId(AppCore.getDbString("COMMONS_HELP_ID_FILE_SYSTEM_DIALOG_OPTIONS_EXPORT"));
			AppCore.registerUnit(unitName =  "SaveConfigStopDB", confirm);
			int choice = confirm.showDialog();
			AppCore.unregisterUnitByName(unitName);
			// NO_OPTION or CLOSED_OPTION cancels the export; any other choice sets stopped, which
			// later triggers the restart and reconnect.
			if ( (choice == JOptionPane.NO_OPTION) || (choice == JOptionPane.CLOSED_OPTION) ) {
				String msg = AppCore.getText(BackupActions.class, "ASK_STOP_EMBEDDED_CANCELLED");
				mainFrame.statusBar.showMessage(msg, MessageLevel.INFO, 3000);
				return;
			}
			stopped = true;
		}
		
		
		FileFilter[] filters = new FileFilter[] { filter };
		File[] selPath = null;

		// Repeats the save dialog until a path is kept; a null result from the chooser ends the
		// export.
		while (selPath == null)
			{
			selPath = FileDialogs.chooseFiles(mainFrame,
					AppCore.getText(BackupActions.class, "EXPORT_DIALOG_TITLE"),
					AppCore.getDbString("COMMONS_HELP_ID_TASK_DIALOG_PASTE"), filters, true, filter,
					JFileChooser.FILES_ONLY, false, null, settings,
					"FileDialogExport", FileDialogs.MODE_SAVE,
					null, null, null, null);
			if (selPath == null)
				return;
			// A target inside the work directory brings up an error dialog.
			if (FileUtil.isInside(selPath[0], core.getWorkDir())) {
				ChoiceDialog confirm = ChoiceDialog.createError(mainFrame);
				confirm.setMessage(AppCore.getText(BackupActions.class, "ERROR_EXPORT_INCLUDED"));
				confirm.setCloseKey(27);
				AppCore.getInstance().showAppMenuDialog((JDialog) confirm);
				confirm.setHelpId(AppCore.getDbString("COMMONS_HELP_ID_FILE_SYSTEM_DIALOG_OPTIONS_EXPORT"));
				confirm.addButton(1);
				confirm.addButton(2);
				confirm.setDefaultButton(0);
				String unitName;
				AppCore.registerUnit(unitName =  "ExportError", confirm);
				int choice = confirm.showDialog();
				AppCore.unregisterUnitByName(unitName);
				// Choice 0 clears selPath so the dialog reopens, and NO_OPTION or CLOSED_OPTION
				// ends the export. Any other choice keeps selPath, so the loop exits and the
				// export goes on with that path inside the work directory.
				if (choice == 0) {
					selPath = null;
				} else if ( (choice == JOptionPane.NO_OPTION) || (choice == JOptionPane.CLOSED_OPTION) ){
					return;
				}
				continue;
			}
		}
		String helpId = AppCore.getDbString("COMMONS_HELP_ID_FILE_SYSTEM_DIALOG_OPTIONS_EXPORT");
		if (selPath[0].exists() && (!ChoiceDialog.confirmOverwrite(mainFrame,selPath[0], helpId))) {
			String msg = AppCore.getText(BackupActions.class, "CONFIG_EXPORT_KEEP");
			mainFrame.statusBar.showMessage(msg, MessageLevel.INFO, 3000);
			return;
		}
		
		String logDir = core.getDeployProps().getLogBaseName();
		// Pattern for the log base name followed by .log.lck or .log.<digits>.lck at the end; with
		// base name app it matches app.log.lck and app.log.3.lck. It is handed to
		// saveConfigArchive.
		String logName = logDir + "([\\.]log[\\.]lck$|[\\.]log[\\.][0-9]+[\\.]lck$)";
		DeployProperties info = core.getDeployProps();
		
		// Settings are stored before the archive is written; if that fails, the export ends with
		// ERROR_STORE_ALL before any connection is closed.
		if (! settings.storeAll()) {
			String msg = CommonsCore
					.getText(OptionsBase.class, "ERROR_STORE_ALL");
			mainFrame.statusBar.showMessage(msg, MessageLevel.ERROR, 15000);
			return;
		}
		
		/* restart embedded instances after create */
		DbConnection[] connArr = null;
		DockableWindow[] windows = mainFrame.getDockingContainer().getWindows(DbSessionWindowInfo.class);
		// From the first session window, keeps only connections that are embedded and currently
		// connected; every other slot is nulled, so only these are reconnected after the archive
		// is written.
		if (windows.length >= 1) {
			connArr = ((DbSessionWindowInfo)windows[0]).getConnections();
			for (int i = 0; i < connArr.length; i++)
				if ( (! (connArr[i] instanceof JavaDBEmbeddedConnector)) || (! connArr[i].isConnected()) )
					connArr[i] = null;
		}
		
		/* unregister connectors before changing connectivity */
		manager.disconnectAll(driverName);
		manager.stopDatabase(driverName);
		
		boolean cancelled = false;
		// Retries saveConfigArchive until it returns null; a non-null return is an error message
		// shown in a dialog. Choice 0 retries and NO_OPTION or CLOSED_OPTION cancels. Any other
		// choice leaves the loop with cancelled false, so the success message is still shown.
		while (true) {
			String error = settings.saveConfigArchive(selPath[0], logName, info, false);
			if (error == null)
				break;
			ChoiceDialog confirm = ChoiceDialog.createError(mainFrame);
			confirm.setMessage(error);
			confirm.setCloseKey(27);
			AppCore.getInstance().showAppMenuDialog((JDialog) confirm);
			confirm.addButton(9);
			confirm.addButton(2);
			confirm.setDefaultButton(0);
			confirm.setHelpId(AppCore.getDbString("COMMONS_HELP_ID_FILE_SYSTEM_DIALOG_OPTIONS_EXPORT"));
			String unitName;
			AppCore.registerUnit(unitName =  "SaveConfig", confirm);
			int choice = confirm.showDialog();
			AppCore.unregisterUnitByName(unitName);
			if (choice == 0)
				continue;
			cancelled = (choice == JOptionPane.NO_OPTION) || (choice == JOptionPane.CLOSED_OPTION);
			break;
		}
		/* restart embedded instance */
		if (stopped) {
			// Restart and reconnect happen before the cancel check, so the embedded database comes
			// back even when the user abandoned the export.
			manager.startDatabase(driverName);
			/* reconnect embedded connectors */
			if (connArr != null)
				for (int i = 0; i < connArr.length; i++)
					if (connArr[i] != null)
						manager.connect(connArr[i], false, null, true);
		}
		if (cancelled)
			return;
		
		String text;
		if (stopped)
			text = AppCore.getText(BackupActions.class, "CONFIG_EXPORTED_RESTARTED" );
		else
			text = AppCore.getText(BackupActions.class, "CONFIG_EXPORTED");
		mainFrame.statusBar.showMessage(text, MessageLevel.INFO, 3000);
	}
	// Lets the user pick a configuration archive whose recorded name has the expected form, then
	// confirms a restart and asks the menu handler to quit. It extracts the archive into the work
	// directory, then restarts through Java Web Start or quits the application.
	public static void importConfig() {
		AppCore core = AppCore.getInstance();
		MainFrame mainFrame = core.getMainWindow();
		AppMenuHandler appMenuHandler = core.getUiState();
		OptionsManager settings = core.getSettings();
		FileFilter filter = settings.getFileType("FILTER_CONFIG_ARCHIVE_FILES");
		
		FileFilter[] filters = new FileFilter[] { filter };
		File[] selPath = null;
		ConfigArchiveInfo confData = null;
		// Loops until an archive is read and its name passes the check; cancelling the file dialog
		// returns.
		while (confData == null) {

			selPath = FileDialogs.chooseFiles(mainFrame,
					AppCore.getText(BackupActions.class, "IMPORT_DIALOG_TITLE"),
					AppCore.getDbString("COMMONS_HELP_ID_TASK_DIALOG_PASTE"), filters, true, filter,
					JFileChooser.FILES_ONLY, false, null, settings,
					"FileDialogExport", FileDialogs.MODE_OPEN,
					null, null, null, null);

			if (selPath == null)
				return;
			confData = settings.readConfigArchive(selPath[0]);
			if (confData != null) {
				String confName = confData.getName();
				// The anchored pattern is removed only when it matches the whole name, so a valid
				// name leaves nothing behind. battman-1.2.3_45 is kept, while battman-1.2.3_45b
				// stays unchanged and is rejected, as is a null name.
				if ( (confName == null) || 
						(confName.replaceFirst("(^battman[\\-]1[\\.][0-9]+[\\.][0-9]+_[0-9]+$)", "").length() > 0) )
					confData = null;
			}
			if (confData == null)
			{
				ChoiceDialog confirm = ChoiceDialog.createError(mainFrame);
				confirm.setMessage(AppCore.getText(BackupActions.class, "ERROR_IMPORT_INVALID"));
				confirm.setCloseKey(27);
				AppCore.getInstance().showAppMenuDialog((JDialog) confirm);
				confirm.setHelpId(AppCore.getDbString("COMMONS_HELP_ID_FILE_SYSTEM_DIALOG_OPTIONS_IMPORT"));
				confirm.addButton(1);
				confirm.addButton(2);
				confirm.setDefaultButton(0);
				String unitName;
				AppCore.registerUnit(unitName =  "ExportError", confirm);
				int choice = confirm.showDialog();
				AppCore.unregisterUnitByName(unitName);
				// Only NO_OPTION or CLOSED_OPTION ends the import; every other choice reopens the
				// file dialog.
				if ( (choice == JOptionPane.NO_OPTION) || (choice == JOptionPane.CLOSED_OPTION) ){
					return;
				}
				continue;
			}
		}
		
		/* OK, ask for restart */
		ChoiceDialog confirm = ChoiceDialog.createWarning(mainFrame.dockingContainer);
		confirm.setHelpId(AppCore.getDbString("COMMONS_HELP_ID_FILE_SYSTEM_DIALOG_OPTIONS_IMPORT"));
		confirm.setMessage(AppCore.getText(AppMenuHandler.class, "ASK_RESTART"));
		confirm.setCloseKey(27);
		AppCore.getInstance().showAppMenuDialog((JDialog) confirm);
		confirm.setSize(new Dimension(440, 220));
		confirm.addButton(AppCore.getText(AppMenuHandler.class, "BUTTON_RESTART"));
		confirm.addButton(2);
		confirm.setDefaultButton(1);
		String unitName;
		AppCore.registerUnit(unitName =  "RestartJNLP", confirm);
		int choice = confirm.showDialog();
		AppCore.unregisterUnitByName(unitName);
		// Declining the restart ends the import before anything is extracted.
		if ( (choice == JOptionPane.NO_OPTION) || (choice == JOptionPane.CLOSED_OPTION) ) {
			String msg = AppCore.getText(BackupActions.class, "CONFIG_IMPORT_CANCELLED");
			mainFrame.statusBar.showMessage(msg, MessageLevel.INFO, 3000);
			return;
		}
		
		// A true result from tryQuit stops the import: it is reported as cancelled and the archive
		// is not extracted.
		if (appMenuHandler.tryQuit(false, false)) {
			String msg = AppCore.getText(BackupActions.class, "CONFIG_IMPORT_CANCELLED");
			mainFrame.statusBar.showMessage(msg, MessageLevel.INFO, 3000);
			return;
		}
		
		/* restore conf data zip and restart JNLP - exit if not JNLP */
		try {
			// Extracts the archive over the work directory; a failure is printed and shown in an
			// error dialog, but the restart or quit below still runs.
			ArchiveUtil.extract(selPath[0], core.getWorkDir());
		}catch(Exception exc) {
			exc.printStackTrace();
			ChoiceDialog error = ChoiceDialog.createError(mainFrame);
			error.setMessage(String.valueOf(exc));
			error.showDialog();
		}
		// The restart URL comes from the com.lf.restart.url system property, empty when unset, and
		// is used only on the Web Start path.
		String appURL = System.getProperty("com.lf.restart.url", "");
		if (ArrayUtil.isWebStart()) {
			appMenuHandler.restartWithJnlp(appURL, false);
		} else
			appMenuHandler.quitApplication(false);
	}
	// Reads each log file once, parses its first line into a Battery and counts its lines, then
	// opens the log import dialog. When logFiles is null the user picks the files first, and
	// callback is passed to the dialog unchanged.
	public static void importFileLogs(File[] logFiles, FileEditorConfig callback) {
		AppCore core = AppCore.getInstance();
		MainFrame mainFrame = core.getMainWindow();
		OptionsManager settings = core.getSettings();
		DatabaseManager manager = core.getDatabaseManager();
		
		if (logFiles == null) {
			FileFilter filter = settings.getFileType("FILTER_FILE_LOGS");
			File defaultPath = settings.getDevDataDir();
			
			FileFilter[] filters = new FileFilter[] { filter };
			
			logFiles = FileDialogs.chooseFiles(mainFrame,
					AppCore.getText(BackupActions.class, "IMPORT_FILE_LOGS_TITLE"),
					AppCore.getDbString("COMMONS_HELP_ID_TASK_DIALOG_PASTE"), filters, true, filter,
					JFileChooser.FILES_ONLY, true, defaultPath, settings,
					"FileDialogFileLogs", FileDialogs.MODE_OPEN,
					null, null, null, null);
			
			if (logFiles == null)
				return;
		}
		
		/* parse the first line of each file for a battery and count the lines */
		ConfigStore cs = new ConfigStore();
		cs.init();
		cs.addLocator(new ConnectorLocator(manager));
		
		// map holds only files whose first line parsed to a Battery, and check holds the line
		// count of every file read to the end. An empty file gets count 0 and no map entry.
		OrderedHashtable map = new OrderedHashtable(0);
		Hashtable check = new Hashtable(0);
		for (int i = 0; i < logFiles.length; i++) {
			FileInputStream fis = null;
			LineNumberReader reader = null;
			try {
				fis = new FileInputStream(logFiles[i]);
				reader = new LineNumberReader(new InputStreamReader(fis));
				String line;
				int count = 0;
				while ((line = reader.readLine()) != null) {
					if (count == 0) {
						Battery bat = DbUtil.parseLogLine(line, cs);
						if (bat != null)
							map.put(logFiles[i], bat);
					}
					count++;
				}
				check.put(logFiles[i], count);
			} catch (Exception exc ) {
				exc.printStackTrace();
				// A read or parse failure drops the file from both tables, so partial results are
				// not passed on.
				map.remove(logFiles[i]);
				check.remove( logFiles[i]);
			} finally {
				if (fis != null)
					try{fis.close();}catch(Exception e2){}
				if (reader != null)
					try {reader.close();}catch(Exception e2){}
			}
		}
		// If no file yielded a Battery, the dialog is skipped and IMPORT_FILE_LOGS_NOOP is shown;
		// otherwise the dialog receives all files, including those absent from map.
		if (map.isEmpty()) {
			String msg = AppCore.getText(BackupActions.class, "IMPORT_FILE_LOGS_NOOP");
			mainFrame.statusBar.showMessage(msg, MessageLevel.INFO, 15000);
			return;
		}
		/* create dialog */
		LogImportPanel.showImportDialog(mainFrame, logFiles, map, check, callback);
	}
	// Exports initial datasets from the active session's connection, which must be a
	// MySQLConnector, to a ZIP file the user chooses. InitialDatasetTask then runs through a
	// started WorkerTask.
	public static void exportInitialDatasets() {
		AppCore core = AppCore.getInstance();
		MainFrame mainFrame = core.getMainWindow();
		OptionsManager settings = core.getSettings();
		DatabaseManager manager = core.getDatabaseManager();
		DockingContainer dockable = mainFrame.getDockingContainer();
		
		/* get the first connector - open the normal file dialog to get the target path */
		DbConnection conn = null;
		DockableWindow[] windows = mainFrame.getDockingContainer().getWindows(DbSessionWindowInfo.class);
		if (windows.length >= 1) {
			DbSession session = (DbSession) ((DbSessionWindowInfo) windows[0]).getActiveElement();
			if (session != null) {
				DbConnectionView view = (DbConnectionView)session
						.getView();
				conn = view
						.getConnection();
			}
		}
		// A missing session is rejected too, since a null conn fails this check.
		if ( (conn == null) || (! (conn instanceof MySQLConnector)) ) {
			String msg = AppCore.getText(BackupActions.class, "NO_MYSQL_CONNECTOR");
			mainFrame.statusBar.showMessage(msg, MessageLevel.ERROR, 15000);
			return;
		}
		
		FileFilter filter = settings.getFileType("FilterBackupZIP");
		FileFilter[] filters = new FileFilter[] { filter };
		
		File defaultPath = null;
		try {
			// Uses the folder of the battery.ico resource as the starting directory, so
			// file:/x/res/battery.ico becomes /x/res. If the resource is missing, String.valueOf
			// gives "null", whose parent is null, so the chooser gets no default path.
			defaultPath = new File(String.valueOf(BackupActions.class.getResource("/com/lf/battman/resource/battery.ico")).replaceFirst("^file:", "")).getParentFile();
		} catch(Exception exc) {
		}
		
		File[] selPath = FileDialogs.chooseFiles(mainFrame,
				AppCore.getText(BackupActions.class, "INITIAL_DATASETS_TITLE"),
				AppCore.getDbString("COMMONS_HELP_ID_TASK_DIALOG_PASTE"), filters, true, filter,
				JFileChooser.FILES_ONLY, true, defaultPath, settings,
				"FileDialogInitialDatasets", FileDialogs.MODE_SAVE,
				"datasets.zip", null, null, null);
		
		if (selPath == null)
			return;
		/* run the dataset export task */
		WorkerTask.create(1, null, new InitialDatasetTask(mainFrame, manager, dockable, selPath, conn, core), null).start();
		
	}
}
