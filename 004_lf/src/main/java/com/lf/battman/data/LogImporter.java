package com.lf.battman.data;

import com.lf.battman.core.AppCore;
import com.lf.battman.core.DatabaseManager;
import com.lf.battman.gui.MainFrame;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.config.locator.ConnectorLocator;
import com.lf.commons.db.Battery;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbUtil;
import com.lf.commons.docking.files.FileEditorConfig;
import com.lf.commons.progress.ProgressWindow;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.util.OrderedHashtable;
import com.lf.commons.util.IdGenerator;

import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Icon;

/**
 * This class implements the batch importer program for importing log files.
 */
public class LogImporter implements Runnable {

	/** This is the progress monitor */
	private ProgressWindow progress = null;

	/** This is an array of files to be imported */
	private File[] files = null;

	/** This is the table of files accepted for import */
	private OrderedHashtable acceptedFiles = null;

	/** This is the editor to be opened on completion of import */
	private FileEditorConfig onFinish = null;

	/** This switch controls if the file should be deleted after successful import */
	private boolean deleteAfterImport = false;

	/** This is the connection to the data source for the current import transaction */
	private Connection connection = null;

	/** This flag indicates if autocommit should be set */
	private boolean commitMode = false;

	/** This is the cache of opened result sets by table */
	private Hashtable resultSets = null;

	/**
	 * Constructor: Initializes the class LogImporter
	 */
	public LogImporter() {
		if (Beans.isDesignTime()) {
			return;
		}
		AppCore.getTextCount(this, LogImporter.class);
	}

	/**
	 * This method is called when this unit must run
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		FileInputStream inputStream;
		LineNumberReader reader;
		String line;
		Battery log;
		boolean errors = false;
		boolean result;
		// Check the params
		if (!validateParams()) {
			return;
		}
		ConfigStore config = new ConfigStore();
		config.init();
		AppCore core = AppCore.getInstance();
		DatabaseManager manager = core.getDatabaseManager();
		// Set the manager in the config
		config.addLocator(new ConnectorLocator(manager));
		MainFrame frame = core.getMainWindow();
		resultSets = new Hashtable(0);
		try {
			int count = 0;
			int imported = 0;
			for (File f : files) {
				reportText(AppCore.getTextWithArgs(LogImporter.class, 
					"IMPORTING_FILE", new String[] {"(%file%)"},
					new String[] {f.getName()}));
				// Import only accepted file types
				if (!acceptedFiles.containsKey(f)) {
					reportMessage(' ' + AppCore.getText(LogImporter.class, "IGNORED"));
					continue;
				}
				inputStream = null;
				reader = null;
				count = 0;
				result = false;
				try {
					inputStream = new FileInputStream(f);
					reader = new LineNumberReader(new InputStreamReader(inputStream));
					// Read and process the file line by line
					while ((line = reader.readLine()) != null) {
						log = DbUtil.parseLogLine(line, config);
						if (log == null) {
							continue;
						}
						// Import the log line
						result = importRecord(log);
						if (result) {
							count++;
						} else {
							throw new IllegalArgumentException();
						}
					}
					result = true;
				} catch (Throwable e) {
					e.printStackTrace();
					result = false;
				} finally {
					// Close the resources
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (Exception e1) {}
					}
					if (reader != null) {
						try {
							reader.close();
						} catch (Exception e1) {}
					}
					// Finish the transaction
					try {
						DbUtil.endTransaction(connection, result, commitMode);
					} catch (Exception e) {
						result = false;
					}
					// Close the cached result sets
					Enumeration en = resultSets.keys();
					while (en.hasMoreElements()) {
						DbUtil.closeResultSet((ResultSet) resultSets.get(en.nextElement()));
					}
					resultSets.clear();
					// Close the current connection
					DbUtil.closeConnection(connection);
					connection = null;
					// Report the status of the import
					if (result) {
						reportMessage(AppCore.getTextWithArgs(LogImporter.class,
								"SUCCESSFUL", new String[] {"(%count%)"},
								new String[] {String.valueOf(count)}));
						// Delete the file on success and if the config demands it
						if (deleteAfterImport) {
							try {
								// Delete and also set delete on exit
								f.delete();
								f.deleteOnExit();
							} catch (Exception e1) {}
						}
						imported += count;
					} else {
						reportMessage(AppCore.getText(LogImporter.class,
								"FAILED"));
						errors = true;
						// Continue with the next file even in case of an error
					}
				}
			}
			// Process errors or send success message
			if (imported == 0 && !errors) {
				line = AppCore.getText(LogImporter.class, "EMPTY");
				reportStatus(2, line);
				// Create a message for the dashboard
				frame.getDockingContainer().getStatusBar().showTimedMessage(line, MessageLevel.INFO, 5000);
			} else {
				// Report the messages
				line = AppCore.getTextWithArgs(LogImporter.class,
						"SUCCESSFUL_TOTAL", new String[] {"(%count%)"},
						new String[] {String.valueOf(imported)});
				// Add the error notes
				if (errors) {
					line += AppCore.getText(LogImporter.class, "SUCCESSFUL_ERRORS");
					reportStatus(5, line);
					// Create a message for the dashboard
					frame.getDockingContainer().getStatusBar().showMessage(line, MessageLevel.ERROR);
				} else {
					reportStatus(2, line);
					// Create a message for the dashboard
					frame.getDockingContainer().getStatusBar().showTimedMessage(line, MessageLevel.INFO, 5000);
				}
			}
		} catch (Exception e) {
			// The thread was interrupted
			if (e.getClass().getName().equals("java.lang.InterruptedException")) {
				reportStatus(6, AppCore.getText(LogImporter.class, "CANCELLED"));
			} else {
				reportStatus(5, AppCore.getText(LogImporter.class, "UNEXPECTED_ERROR"));
				e.printStackTrace();
			}
		} finally {
			// Close the opened result sets
			Enumeration en = resultSets.keys();
			while (en.hasMoreElements()) {
				DbUtil.closeResultSet((ResultSet) resultSets.get(en.nextElement()));
			}
			resultSets.clear();
			// Close the current connection
			DbUtil.closeConnection(connection);
			// Clear the table of accepted files
			acceptedFiles.clear();
			// Check if the editor should be opened
			if (deleteAfterImport && onFinish != null) {
				onFinish.open();
			}
		}
	}

	/**
	 * This method imports a battery log
	 *
	 * @param log The battery log to be imported
	 * @return True if the record was imported, False otherwise
	 */
	private boolean importRecord(Battery log) {
		boolean result = false;
		ResultSet rs;
		String table;
		String module;
		try {
			DbConnection connector = log.getConnection();
			module = log.getModule();
			table = connector.getDatabase().getNaming(connector).normalize(connector.toString()) + '_' + module;
			// Create the connection for the dynamic transaction
			if (connection == null) {
				// Create the connection to the data source
				connection = connector.createConnection();
				// Set the auto commit mode for reset
				try {
					commitMode = DbUtil.disableAutoCommit(connection);
				} catch (Exception e) {
					e.printStackTrace();
					DbUtil.closeConnection(connection);
					return false;
				}
			}
			// Check if the result set is cached
			rs = (ResultSet) resultSets.get(table);
			if (rs == null) {
				// Get the query for the table
				module = log.getQuery();
				// Create the required result set
				rs = DbUtil.execute(
						connection, 
						module, 
						ResultSet.CONCUR_UPDATABLE);
				// Cache the opened resultset
				resultSets.put(table, rs);
			}
			// Update the data with the log
			result = DbUtil.insertRecord(rs, log);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * This method reports a new status and an optional message
	 * 
	 * @param status The status code
	 * @param message An optional message to be attached
	 */
	private void reportStatus(int status, String message) {
		if (progress != null) {
			progress.setStatus(status, message + ArrayUtil.LINE_SEPARATOR);
		}
	}

	/**
	 * This method sends a message to the monitor
	 * 
	 * @param message The message to be reported
	 */
	private void reportMessage(String message) {
		if (progress != null) {
			progress.appendText(message + ArrayUtil.LINE_SEPARATOR);
		}
	}

	/**
	 * This method sets the text in the report window on the dialog
	 * 
	 * @param text The text to be set
	 */
	private void reportText(String text) {
		if (progress != null) {
			progress.appendText(text);
		}
	}

	/**
	 * This method validates the mandatory parameters
	 *
	 * @return True if the parameters are valid
	 */
	private boolean validateParams() {
		try {
			// Check the files
			if (files == null) {
				throw new IllegalArgumentException();
			}
			// Check the accepted files
			if (acceptedFiles == null) {
				throw new IllegalArgumentException();
			}
			return true;
		} catch (Exception e) {
			reportStatus(4, AppCore.getText(LogImporter.class, "INVALID_PARAMS"));
		}
		return false;
	}

	/**
	 * This method creates an importer program for displaying its
	 * progress on a GUI
	 *
	 * @param icon An optional large icon for the importer program
	 * @param helpText An optional text for the help system
	 * @param files An array of files to be imported
	 * @param acceptedFiles The table of files to be accepted for import
	 * @param editor The editor to be opened on completion of import
	 * @param delete True if the file should be deleted after successful import
	 * @param threaded True if the importer should run threaded
	 * @return The reference to the created progress window of the importer
	 */
	public static ProgressWindow createImporter(Icon icon, String helpText,
			File[] files,
			OrderedHashtable acceptedFiles,
			FileEditorConfig editor,
			boolean delete,
			boolean threaded) {
		int id = IdGenerator.nextId();
		String title = AppCore.getText(LogImporter.class, "IMPORTING");
		String name = "BattMan Log Importer";
		boolean showText = true;
		boolean okButton = true;
		int canceltxtlen = -1;
		boolean showMessages = true;
		boolean smallFont = true;
		boolean dynamic = false;
		boolean indeterminate = true;
		boolean worker = false;
		// Create the instance of the class
		LogImporter prog = new LogImporter();
		prog.progress = new ProgressWindow(
				prog,
				title,
				title,
				name, 
				id, 
				showText, 
				okButton,
				canceltxtlen,
				showMessages,
				icon,
				smallFont,
				dynamic,
				indeterminate,
				worker,
				helpText,
				threaded);
		prog.files = files;
		prog.acceptedFiles = acceptedFiles;
		prog.onFinish = editor;
		prog.deleteAfterImport = delete;
		// Register the unit
		AppCore.registerUnit("LogImporter", prog.progress);
		return prog.progress;
	}
}
