package com.lf.battman.data;

import com.lf.battman.core.AppCore;
import com.lf.battman.core.BattmanResources;
import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbUtil;
import com.lf.commons.db.sample.SampleData;
import com.lf.commons.i18n.LocaleEntry;
import com.lf.commons.progress.ProgressWindow;
import com.lf.commons.task.MonitoredTask;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.util.IdGenerator;

import java.beans.Beans;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

import javax.swing.Icon;

/**
 * This class implements the generator program for creating sample data.
 */
public class DataGenerator implements Runnable {

	/** This is the list of tables that will be populated */
	public static final String[] TABLE_NAMES = {
		"CUSTOMER", "ORGANIZATION", "ORDERDATA", "ORDERITEM", "LICENSE"
	};

	/** This is the number of rows for each table */
	public static final int[] ROW_COUNTS = {10000,0,0,0,0};

	/** This is the progress monitor */
	private ProgressWindow progress = null;

	/** This is the connector for the data generator */
	private DbConnection connector = null;

	/** This flag is true when the program should delete all data */
	private boolean deleteMode = false;

	/** This is the number of rows already created */
	private int rowsDone = 0;

	/** This is the total number of rows to be created */
	private int totalRows = 0;

	/**
	 * Constructor: Initializes the class DataGenerator
	 */
	public DataGenerator() {
		if (Beans.isDesignTime()) {
			return;
		}
		AppCore.getTextCount(this, DataGenerator.class);
	}

	/**
	 * This method is called when this unit must run
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		int ix;
		boolean result;
		// Check the params
		if (!validateConnector()) {
			return;
		}
		try {
			if (deleteMode) {
				reportStatus(MonitoredTask.RUNNING, AppCore.getText(DataGenerator.class, "DELETE_PLEASE_WAIT"));
			} else {
				reportStatus(MonitoredTask.RUNNING, AppCore.getText(DataGenerator.class, "GENERATE_PLEASE_WAIT"));
			}
			result = clearTables();
			// Get the number of rows ready to count
			if (result && !deleteMode) {
				for (ix = 0; ix < ROW_COUNTS.length; ix++) {
					totalRows += ROW_COUNTS[ix];
				}
				// Generate the data
				result = generateData();
			}
			// Delete or generated successfully
			if (result) {
				if (deleteMode) {
					reportStatus(MonitoredTask.FINISHED, AppCore.getText(DataGenerator.class, "DELETE_SUCCESS"));
				} else {
					reportStatus(MonitoredTask.FINISHED, AppCore.getText(DataGenerator.class, "GENERATE_SUCCESS"));
				}
			} else {
				if (deleteMode) {
					reportStatus(MonitoredTask.ERROR, AppCore.getText(DataGenerator.class, "DELETE_FAILED"));
				} else {
					reportStatus(MonitoredTask.ERROR, AppCore.getText(DataGenerator.class, "GENERATE_FAILED"));
				}
			}
		} catch (Exception e) {
			// The thread was interrupted
			if (e.getClass().getName().equals("java.lang.InterruptedException")) {
				reportStatus(MonitoredTask.CANCELLED, AppCore.getText(DataGenerator.class, "CANCELLED"));
			} else {
				reportStatus(MonitoredTask.ERROR, AppCore.getText(DataGenerator.class, "UNEXPECTED_ERROR"));
				e.printStackTrace();
			}
			return;
		} finally {
			if (!progress.isFinished()) {
				progress.setProgress(100.0f);
			}
		}
	}

	/**
	 * Clears all tables in reverse order
	 *
	 * @return True on success and False for failure
	 */
	private boolean clearTables() {
		Database db = connector.getDatabase();
		String module = connector.getDatabaseName();
		Connection con = db.openConnection(connector, module);
		String value;
		String temp;
		try {
			for (int ix = TABLE_NAMES.length - 1; ix >= 0; ix--) {
				temp = TABLE_NAMES[ix];
				value = AppCore.getDbText(DataGenerator.class, "DELETE", connector);
				value = value.replaceAll("(%table%)", '%' + temp + '%');
				DbUtil.execute(con, 
						connector.resolveSql(value, temp), 
						ResultSet.CONCUR_UPDATABLE);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbUtil.closeConnection(con);
		}
		return false;
	}

	/**
	 * This method generates the data
	 *
	 * @return True on success and False for failure
	 */
	private boolean generateData() {
		Database db = connector.getDatabase();
		String module = connector.getDatabaseName();
		Connection con = db.openConnection(connector, module);
		boolean result = false;
		try {
			for (String name : TABLE_NAMES) {
				if (name.equals("CUSTOMER")) {
					result = generateCustomers(con);
				}
				// Failed to create data
				if (!result) {
					break;
				}
			}
		} catch (Exception e) {
			return result;
		} finally {
			DbUtil.closeConnection(con);
		}
		return result;
	}

	/**
	 * This method generates the customers
	 *
	 * @param con The database connection in use
	 * @return True on success and False for failure
	 */
	private boolean generateCustomers(Connection con) {
		ResultSet rs = null;
		Date[] dates;
		int ix;
		String url = null;
		int number = ROW_COUNTS[ArrayUtil.indexOf("CUSTOMER", TABLE_NAMES)];
		Random rand = new Random();
		GregorianCalendar cal = new GregorianCalendar();
		try {
			url = AppCore.getDbText(DataGenerator.class, "CUSTOMER", connector);
			rs = DbUtil.execute(con, 
					connector.resolveSql(url, "CUSTOMER"), 
					ResultSet.CONCUR_UPDATABLE);
			// Create the names and titles
			String[] firstNames = SampleData.firstNames(number, 80);
			String[] lastNames = SampleData.lastNames(number, 100);
			String[] titles = SampleData.titles(number, 10);
			// Create the addresses
			String[] streets = SampleData.streets(number, 90);
			String[] postalCodes = SampleData.postalCodes(number, 90);
			String[] towns = SampleData.towns(number, 90);
			String[] states = SampleData.states(number, 30);
			// Create the countries with name and ISO code
			String[][] countries = SampleData.countries(number, LocaleEntry.parse("eng_US"), 70);
			// Create the languages
			String[] languages = SampleData.languages(number, 95, false);
			// Create phones
			String[] telephone = SampleData.phoneNumbers(number, 50);
			// Create fax numbers
			String[] fax = SampleData.phoneNumbers(number, 30);
			// Create mobile phones
			String[] mobile = SampleData.phoneNumbers(number, 20);
			// Create emails
			String[] emails = SampleData.emails(number, 90);
			// Create URLs
			String[] urls = SampleData.urls(number, 10);
			// Create the user ids
			String[] userIds = SampleData.userIds(number, 10);
			// Create the positions
			String[] positions = SampleData.positions(number, 30);
			// Create comments for the rows
			String[] comments = SampleData.comments(number, 5);
			// Create the categories
			String[] categories = SampleData.categories(number, 10);
			// Create the row states
			String[] rowStates = SampleData.rowStates(number, 100);
			// Create the users
			String[] users = SampleData.userIds(number, 100);
			// Create the dates
			Date date1 = new Date(cal.getTimeInMillis());
			cal.add(Calendar.YEAR, -2);
			Date date2 = new Date(cal.getTimeInMillis());
			Date[] dates1 = SampleData.dates(number, date2, date1, 100);
			// Get the data type of the table
			String dataType = connector.getDataType("BATTMANDATA");
			// Create all the rows
			for (ix = 0; ix < number; ix++) {
				rs.moveToInsertRow();
				int nr = rand.nextInt(100);
				if (nr == 0) { 
					nr = 1;
				}
				rs.updateInt("CUID", connector.generateId(dataType, "CUSTOMER"));
				rs.updateObject("CUOGID", null);
				rs.updateString("CUSEX", SampleData.isMale(firstNames[ix]) ? "M" : "F");
				rs.updateString("CUTITLE", titles[ix]);
				rs.updateString("CUFIRSTNAME", firstNames[ix]);
				rs.updateString("CULASTNAME", lastNames[ix]);
				rs.updateString("CUSTREET", streets[ix] + (streets[ix].length() >= 1 ? " " + nr: ""));
				rs.updateString("CUPOSTALCODE", postalCodes[ix]);
				rs.updateString("CUTOWN", towns[ix]);
				rs.updateString("CUSTATE", states[ix]);
				rs.updateString("CUCOUNTRY", countries[ix][0]);
				rs.updateString("CUISO3166", countries[ix][1]);
				rs.updateString("CUISO6392", languages[ix]);
				rs.updateString("CUPHONE", telephone[ix]);
				rs.updateString("CUFAX", fax[ix]);
				rs.updateString("CUMOBILE", mobile[ix]);
				rs.updateString("CUEMAIL", emails[ix]);
				rs.updateString("CUURL", urls[ix]);
				rs.updateString("CUUSERID", userIds[ix]);
				rs.updateString("CUPOSITION", positions[ix]);
				rs.updateString("CUCOMMENT", comments[ix]);
				rs.updateString("CUCATEGORY", categories[ix]);
				rs.updateString("CUROWSTATE", rowStates[ix]);
				rs.updateTimestamp("CUCREATED", new Timestamp(dates1[ix].getTime()));
				rs.updateString("CUCRUSER", users[ix]);
				// Update the changed date and user
				dates = SampleData.dates(1, new Date(dates1[ix].getTime()), date1, 10);
				if (dates[0] != null) {
					rs.updateTimestamp("CUCHANGED", new Timestamp(dates[0].getTime()));
					rs.updateString("CUCRUSER", SampleData.userIds(1, 100)[0]);
				}
				connector.insertRow(rs);
				rowsDone++;
				float r = ProgressWindow.getPercent(0L, totalRows, rowsDone);
				progress.setProgress(r);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbUtil.closeResultSet(rs);
		}
		return false;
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
	 * This method validates if the connector is valid and accessible
	 *
	 * @return True if the connector exists and can be reached
	 */
	private boolean validateConnector() {
		try {
			if (!connector.isConfigured()) {
				throw new IllegalArgumentException();
			}
			// Test database access
			if (!connector.testConnection()) {
				throw new IllegalArgumentException();
			}
			return true;
		} catch (Exception e) {
			reportStatus(MonitoredTask.INVALID, AppCore.getText(DataGenerator.class, "INVALID_CONNECTOR"));
		}
		return false;
	}

	/**
	 * This method creates a generator program for displaying its
	 * progress on a GUI
	 *
	 * @param icon An optional large icon for the generator program
	 * @param helpText An optional text for the help system
	 * @param connector The connector to the database
	 * @param delete The switch to indicate the program should delete
	 * all data which makes the data generator a data deleter
	 * @param threaded True if the generator should run threaded
	 * @return The reference to the created progress window of the data generator
	 */
	public static ProgressWindow createGenerator(Icon icon, String helpText,
			DbConnection connector,
			boolean delete,
			boolean threaded) {
		int id = IdGenerator.nextId();
		String title = AppCore.getText(DataGenerator.class, "GENERATE_DATA");
		if (delete) {
			title = AppCore.getText(DataGenerator.class, "DELETE_DATA");
		}
		String name = "BattMan Data Generator";
		boolean showText = false;
		boolean okButton = true;
		int canceltxtlen = -1;
		boolean showMessages = delete;
		boolean smallFont = true;
		boolean dynamic = false;
		boolean indeterminate = false;
		boolean worker = false;
		if (icon == null) {
			// Get the icon from the resources
			icon = BattmanResources.loadIcon(BattmanResources.batteryIcon);
		}
		// Create the instance of the class
		DataGenerator prog = new DataGenerator();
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
		prog.connector = connector;
		// Set the operation mode
		prog.deleteMode = delete;
		// Register the unit
		AppCore.registerUnit("DataGenerator", prog.progress);
		return prog.progress;
	}
}
