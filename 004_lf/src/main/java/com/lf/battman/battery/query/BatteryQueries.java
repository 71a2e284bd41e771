package com.lf.battman.battery.query;

import com.lf.battman.battery.BatteryEditPanel;
import com.lf.battman.battery.BatteryEditorPanel;
import com.lf.battman.core.AppCore;
import com.lf.battman.core.DialogCache;
import com.lf.battman.gui.MainFrame;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbUtil;
import com.lf.commons.docking.DockableWindow;
import com.lf.commons.docking.DockingContainer;
import com.lf.commons.docking.session.DbSession;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.resources.icons.IconUrls;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.combo.ComboUtil;
import com.lf.commons.ui.form.InputFormDialog;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.text.ArrayJoiner;
import com.lf.commons.util.ArrayUtil;

import java.beans.Beans;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComboBox;

public class BatteryQueries {
	/**
	 * Constructor.
	 * 
	 * @throws InstantiationException
	 *             Avoids instantiation except by visual editors.
	 */
	public BatteryQueries() throws InstantiationException {
		// Avoid instantiation except by visual editors.
		if (!Beans.isDesignTime()) {
			throw new InstantiationException("Do not use this constructor!");
		}// end if
	}

	/**
	 * Executes query for batteries by name.
	 * 
	 * @param connection
	 *            The connection record.
	 * @param conn
	 *            The connection to use.
	 * @param name
	 *            The name.
	 * @param rowStates
	 *            The row states to query for as a bitset.
	 * @param rsType
	 *            The result set type.
	 * @return Returns the result set matching the criteria.
	 * @throws NullPointerException
	 *             Thrown if the connection or the name is null.
	 */
	public static ResultSet queryBatteriesByName(DbConnection connection, Connection conn, String name, int rowStates,
			int rsType) {
		if (conn == null || name == null)
			throw new NullPointerException();

		ResultSet rs = null;
		try {
			String query = AppCore.getDbTextOptional(BatteryQueries.class, "QUERY_BATTERY_NAME", connection, true);

			// Replace the 'rowstate' placeholder.
			StringBuffer sb = new StringBuffer();
			String rsQueryValue = DbUtil.rowStates(rowStates);

			// Create a pattern that the placeholder might match and compile
			// it.
			Pattern pattern = Pattern.compile("(%rowstates%)");

			// Find matches.
			Matcher matcher = pattern.matcher(query);

			// Iterate over the matches and replace the placeholders.
			while (matcher.find())
				matcher.appendReplacement(sb, rsQueryValue);
			matcher.appendTail(sb);
			query = sb.toString();

			// Replace the 'name' placeholder.
			sb.setLength(0);
			rsQueryValue = Matcher.quoteReplacement(escapeLiteral(name));

			// Create a pattern that the placeholder might match and compile
			// it.
			pattern = Pattern.compile("(%name%)");

			// Find matches.
			matcher = pattern.matcher(query);

			// Iterate over the matches and replace the placeholders.
			while (matcher.find())
				matcher.appendReplacement(sb, rsQueryValue);
			matcher.appendTail(sb);
			query = sb.toString();

			// Execute query.
			rs = DbUtil.executeQuery(conn, query, rsType);
		} catch (Exception e) {
			e.printStackTrace();
		}// end try/catch
		return rs;
	}// end queryBatteriesByName()

	/**
	 * Creates a batteries editor dialog.
	 * 
	 * @param batteryIds
	 *            The IDs of the batteries to edit.
	 * @param fetchType
	 *            The fetch type.
	 * @param rowStates
	 *            The row states.
	 * @return Returns the modified data.
	 */
	public static Vector editBatteries(String[] batteryIds, int fetchType, String rowStates) {
		// Get singleton instance of the dialog cache.
		DialogCache dialogCache = DialogCache.getInstance();

		// Get main window form.
		MainFrame frmParent = AppCore.getInstance().getMainWindow();

		// Obtain the connection.
		DbConnection connection = null;
		DockableWindow[] sessions = frmParent.getDockingContainer().getWindows(DbSessionWindowInfo.class);
		if (sessions.length >= 1) {
			DbSession sessionInfo = ((DbSession) ((DbSessionWindowInfo) sessions[0]).getActiveElement());
			if (sessionInfo != null) {
				connection = sessionInfo.getConnection();
				if (!connection.isConnected())
					connection = null;
			}// end if
		}// end if

		// Verify connection.
		if (connection == null) {
			String msg = AppCore.getText(BatteryQueries.class, "EDITOR_NO_CONNECTOR");
			frmParent.getDockingContainer().getStatusBar().showMessage(msg, MessageLevel.ERROR,
					15000);
			return (null);
		}// end if

		// Open an editor dialog.
		InputFormDialog dlgBatteryEditor = ((InputFormDialog) dialogCache.request(DialogCache.batteryFormId));
		dlgBatteryEditor.setMode(fetchType);
		dlgBatteryEditor.setParameters(BatteryEditPanel.createParams(batteryIds, connection));

		// Set row states info if required.
		if (rowStates != null && !rowStates.isEmpty()) {
			dlgBatteryEditor.setCaption(rowStates);
		}// end if

		// Run the modal dialog.
		int activeStateId = dlgBatteryEditor.showDialog();

		// Show new event.
		if (activeStateId == 1) {
			String msg = AppCore.getText(BatteryQueries.class, "BATTERY_EDITOR_SAVED");
			frmParent.getDockingContainer().getStatusBar().showMessage(msg, MessageLevel.INFO, 5000);
		} else if (activeStateId == 2) {
			String msg = AppCore.getText(BatteryQueries.class, "BATTERY_EDITOR_CANCEL");
			frmParent.getDockingContainer().getStatusBar().showMessage(msg, MessageLevel.INFO, 5000);
		} else {
			String msg = AppCore.getText(BatteryQueries.class, "BATTERY_EDITOR_ERROR");
			frmParent.getDockingContainer().getStatusBar().showMessage(msg, MessageLevel.ERROR, 30000);
		}// end if

		// Get the results.
		Vector results = dlgBatteryEditor.getResults();

		// Return results.
		return results;
	}// end editBatteries()

	/**
	 * Executes battery IDs query.
	 * 
	 * @param connection
	 *            The connection record.
	 * @param conn
	 *            The connection to use.
	 * @param baids
	 *            The battery IDs.
	 * @param rowStates
	 *            The row states to query for as a bitset.
	 * @param rsType
	 *            The result set type.
	 * @return Returns the result set matching the criteria.
	 * @throws NullPointerException
	 *             Thrown if the connection or the battery IDs is null.
	 */
	public static ResultSet queryBatteriesByBaid(DbConnection connection, Connection conn, String[] baids,
			int rowStates, int rsType) {
		if (conn == null || baids == null || baids.length == 0)
			throw new NullPointerException();

		ResultSet rs = null;
		try {
			String query = AppCore.getDbTextOptional(BatteryQueries.class, "QUERY_BATTERY_BAID", connection, true);

			// Replace the rowstates placeholder.
			StringBuffer sb = new StringBuffer();
			String rsQueryValue = DbUtil.rowStates(rowStates);

			// Create a pattern that the placeholder might match and compile
			// it.
			Pattern pattern = Pattern.compile("(%rowstates%)");

			// Find matches.
			Matcher matcher = pattern.matcher(query);

			// Iterate over the matches and replace the placeholders.
			while (matcher.find())
				matcher.appendReplacement(sb, rsQueryValue);
			matcher.appendTail(sb);
			query = sb.toString();

			// Replace the baids placeholder.
			sb.setLength(0);
			rsQueryValue = (new ArrayJoiner(",", baids)).toString();

			// Create a pattern that the placeholder might match and compile
			// it.
			pattern = Pattern.compile("(%baids%)");

			// Find matches.
			matcher = pattern.matcher(query);

			// Iterate over the matches and replace the placeholders.
			while (matcher.find())
				matcher.appendReplacement(sb, rsQueryValue);
			matcher.appendTail(sb);
			query = sb.toString();

			// Execute query.
			rs = DbUtil.executeQuery(conn, query, rsType);
		} catch (Exception e) {
			e.printStackTrace();
		}// end try/catch
		return rs;
	}// end queryBatteriesByBaid()

	/**
	 * Executes query for my batteries by name.
	 * 
	 * @param connection
	 *            The connection record.
	 * @param conn
	 *            The connection to use.
	 * @param name
	 *            The name.
	 * @param rowStates
	 *            The row states to query for as a bitset.
	 * @param rsType
	 *            The result set type.
	 * @return Returns the result set matching the criteria.
	 * @throws NullPointerException
	 *             Thrown if the connection or the name is null.
	 */
	public static ResultSet queryMyBatteriesByName(DbConnection connection, Connection conn, String name,
			int rowStates, int rsType) {
		if (conn == null || name == null)
			throw new NullPointerException();

		ResultSet rs = null;
		try {
			String query = AppCore.getDbTextOptional(BatteryQueries.class, "QUERY_MYBATTERY_NAME", connection, true);

			// Replace the 'rowstates' placeholder.
			StringBuffer sb = new StringBuffer();
			String rsQueryValue = DbUtil.rowStates(rowStates);

			// Create a pattern that the placeholder might match and compile
			// it.
			Pattern pattern = Pattern.compile("(%rowstates%)");

			// Find matches.
			Matcher matcher = pattern.matcher(query);

			// Iterate over the matches and replace the placeholders.
			while (matcher.find())
				matcher.appendReplacement(sb, rsQueryValue);
			matcher.appendTail(sb);
			query = sb.toString();

			// Replace the 'name' placeholder.
			sb.setLength(0);
			rsQueryValue = Matcher.quoteReplacement(escapeLiteral(name));

			// Create a pattern that the placeholder might match and compile
			// it.
			pattern = Pattern.compile("(%name%)");

			// Find matches.
			matcher = pattern.matcher(query);

			// Iterate over the matches and replace the placeholders.
			while (matcher.find())
				matcher.appendReplacement(sb, rsQueryValue);
			matcher.appendTail(sb);
			query = sb.toString();

			// Execute query.
			rs = DbUtil.executeQuery(conn, query, rsType);
		} catch (Exception e) {
			e.printStackTrace();
		}// end try/catch
		return rs;
	}// end queryMyBatteriesByName()

	/**
	 * Creates a my battery editor dialog.
	 * 
	 * @param myBatteryIds
	 *            The "my" IDs of the batteries to edit.
	 * @param fetchType
	 *            The fetch type.
	 * @param rowStates
	 *            The row states.
	 * @return Returns the modified data.
	 */
	public static Vector editMyBatteries(String[] myBatteryIds, int fetchType, String rowStates) {
		// Get singleton instance of the dialog cache.
		DialogCache dialogCache = DialogCache.getInstance();

		// Get main window form.
		MainFrame frmParent = AppCore.getInstance().getMainWindow();

		// Obtain the connection.
		DbConnection connection = null;
		DockableWindow[] sessions = frmParent.getDockingContainer().getWindows(DbSessionWindowInfo.class);
		if (sessions.length >= 1) {
			DbSession sessionInfo = ((DbSession) ((DbSessionWindowInfo) sessions[0]).getActiveElement());
			if (sessionInfo != null) {
				connection = sessionInfo.getConnection();
				if (!connection.isConnected())
					connection = null;
			}// end if
		}// end if

		// Verify connection.
		if (connection == null) {
			String msg = AppCore.getText(BatteryQueries.class, "EDITOR_NO_CONNECTOR");
			frmParent.getDockingContainer().getStatusBar().showMessage(msg, MessageLevel.ERROR,
					15000);
			return (null);
		}// end if

		// Open an editor dialog.
		InputFormDialog dlgBatteryEditor = ((InputFormDialog) dialogCache.request(DialogCache.myBatteryFormId));
		dlgBatteryEditor.setMode(fetchType);
		dlgBatteryEditor.setParameters(BatteryEditorPanel.createParams(myBatteryIds, connection));

		// Set row states info if required.
		if (rowStates != null && !rowStates.isEmpty()) {
			dlgBatteryEditor.setCaption(rowStates);
		}// end if

		// Run the modal dialog.
		int activeStateId = dlgBatteryEditor.showDialog();

		// Show new event.
		if (activeStateId == 1) {
			String msg = AppCore.getText(BatteryQueries.class, "MYBATTERY_EDITOR_SAVED");
			frmParent.getDockingContainer().getStatusBar().showMessage(msg, MessageLevel.INFO, 5000);
		} else if (activeStateId == 2) {
			String msg = AppCore.getText(BatteryQueries.class, "MYBATTERY_EDITOR_CANCEL");
			frmParent.getDockingContainer().getStatusBar().showMessage(msg, MessageLevel.INFO, 5000);
		} else {
			String msg = AppCore.getText(BatteryQueries.class, "MYBATTERY_EDITOR_ERROR");
			frmParent.getDockingContainer().getStatusBar().showMessage(msg, MessageLevel.ERROR, 30000);
		}// end if

		// Get the results.
		Vector results = dlgBatteryEditor.getResults();

		// Return results.
		return results;
	}// end editMyBatteries()

	/**
	 * Executes "my" battery IDs query.
	 * 
	 * @param connection
	 *            The connection record.
	 * @param conn
	 *            The connection to use.
	 * @param mbaids
	 *            The "my" battery IDs.
	 * @param rowStates
	 *            The row states to query for as a bitset.
	 * @param rsType
	 *            The result set type.
	 * @return Returns the result set matching the criteria.
	 * @throws NullPointerException
	 *             Thrown if the connection or the "my" battery IDs is null.
	 */
	public static ResultSet queryMyBatteriesByMyId(DbConnection connection, Connection conn, String[] mbaids,
			int rowStates, int rsType) {
		if (conn == null || mbaids == null || mbaids.length == 0)
			throw new NullPointerException();

		ResultSet rs = null;
		try {
			String query = AppCore.getDbTextOptional(BatteryQueries.class, "QUERY_MYBATTERY_MYID", connection, true);

			// Replace the rowstates placeholder.
			StringBuffer sb = new StringBuffer();
			String rsQueryValue = DbUtil.rowStates(rowStates);

			// Create a pattern that the placeholder might match and compile
			// it.
			Pattern pattern = Pattern.compile("(%rowstates%)");

			// Find matches.
			Matcher matcher = pattern.matcher(query);

			// Iterate over the matches and replace the placeholders.
			while (matcher.find())
				matcher.appendReplacement(sb, rsQueryValue);
			matcher.appendTail(sb);
			query = sb.toString();

			// Replace the myids placeholder.
			sb.setLength(0);
			rsQueryValue = (new ArrayJoiner(",", mbaids)).toString();

			// Create a pattern that the placeholder might match and compile
			// it.
			pattern = Pattern.compile("(%myids%)");

			// Find matches.
			matcher = pattern.matcher(query);

			// Iterate over the matches and replace the placeholders.
			while (matcher.find())
				matcher.appendReplacement(sb, rsQueryValue);
			matcher.appendTail(sb);
			query = sb.toString();

			// Execute query.
			rs = DbUtil.executeQuery(conn, query, rsType);
		} catch (Exception e) {
			e.printStackTrace();
		}// end try/catch
		return rs;
	}// end queryMyBatteriesByMyId()

	/**
	 * Fills a combo box with the items returned by the given query.
	 * 
	 * @param combo
	 *            The combo box.
	 * @param connection
	 *            The connection record.
	 * @param conn
	 *            The connection to use.
	 * @param query
	 *            The query.
	 * @param selectedValue
	 *            The selected value or <c>null</c>.
	 * @param createEmpty
	 *            true appends an empty option item, false does nothing.
	 * @throws NullPointerException
	 *             Thrown if the combo box, the connection, the connection
	 *             instance or the query is null.
	 */
	public static void fillBatteryCombo(JComboBox combo, DbConnection connection, Connection conn, String query,
			String selectedValue, boolean createEmpty) {
		if (combo == null || connection == null || conn == null || query == null)
			throw new NullPointerException();

		ResultSet rsBatteries = null;
		Vector unique = new Vector(0);
		try {
			// The key of the item to select, if found.
			String selectedKey = null;

			// Blank icon used for items without a special row state.
			URL blankUrl = ComboUtil.class.getResource("/com/lf/commons/resource/empty_16.png");

			// If an empty item is required, add a dummy one.
			if (createEmpty)
				combo.addItem(new ComboItem("", ""));

			// Execute query.
			rsBatteries = DbUtil.executeQuery(conn, query, ResultSet.CONCUR_READ_ONLY);

			while (rsBatteries.next()) {
				// current entry
				final String key = String.valueOf(rsBatteries.getObject("OBJECT"));

				for (String singleWord : rsBatteries.getString("TEXT").split(" ")) {
					// skip words that were already added
					if (unique.contains(singleWord))
						continue;

					unique.addElement(singleWord);

					try {
						final int rowState = DbUtil.parseRowState(rsBatteries.getString("ROWSTATE"));

						if ((rowState & 2) == 2) {
							singleWord = "<html><table border='0' cellspacing='0' cellpadding='0'><tr><td align='center'><img src='"
									+ blankUrl
									+ "'/></td><td align='center'>&nbsp;<s>"
									+ singleWord + "</s></td></tr></table></html>";
						} else if ((rowState & 4) == 4) {
							singleWord = "<html><table border='0' cellspacing='0' cellpadding='0'><tr><td align='center'><img src='"
									+ IconUrls.FLAGGED_ICON
									+ "'/></td><td align='center'>&nbsp;"
									+ singleWord + "</td></tr></table></html>";
						} else {
							singleWord = "<html><table border='0' cellspacing='0' cellpadding='0'><tr><td align='center'><img src='"
									+ blankUrl
									+ "'/></td><td align='center'>&nbsp;"
									+ singleWord + "</td></tr></table></html>";
						}// end if
					} catch (Exception ex) {
						// Keep the plain label if the row state can't be read.
					}// end try/catch

					// append the current item
					combo.addItem(new ComboItem(key, singleWord));

					// remember the item to select
					if (selectedValue != null && selectedValue.equals(key)) {
						selectedKey = key;
					}// end if
				}// end foreach
			}// end while

			// if there was something selected - select it!
			if (selectedKey != null) {
				combo.setSelectedItem(ComboUtil.findItem(combo, selectedKey));
			}// end if
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			unique.removeAllElements();
		}// end try/catch

		DbUtil.closeResultSet(rsBatteries);
	}// end fillBatteryCombo()

	/**
	 * Executes query for my batteries by battery & battery pack size.
	 * 
	 * @param connection
	 *            The connection record.
	 * @param conn
	 *            The connection to use.
	 * @param sizes
	 *            The sizes to find.
	 * @param rowStates
	 *            The row states to query for as a bitset.
	 * @return Returns the result set matching the criteria.
	 * @throws NullPointerException
	 *             Thrown if the connection instance is null.
	 */
	public static ResultSet queryMyBatteriesBySize(DbConnection connection, Connection conn, String[] sizes,
			int rowStates) {
		if (conn == null)
			throw new NullPointerException();

		ResultSet rs = null;
		try {
			String query = AppCore.getDbTextOptional(BatteryQueries.class, "QUERY_MYBATTERY_SIZE", connection, true);

			// Replace the 'rowstates' placeholder.
			StringBuffer sb = new StringBuffer();
			String rsQueryValue = DbUtil.rowStates(rowStates);

			// Create a pattern that the placeholder might match and compile
			// it.
			Pattern pattern = Pattern.compile("(%rowstates%)");

			// Find matches.
			Matcher matcher = pattern.matcher(query);

			// Iterate over the matches and replace the placeholders.
			while (matcher.find())
				matcher.appendReplacement(sb, rsQueryValue);
			matcher.appendTail(sb);
			query = sb.toString();

			// Replace the 'sizes' condition.
			String ph = "(and [(]MYSIZE in [(]%sizes%[)] or BASIZE in [(]%sizes%[)][)])";
			String szs = sizes != null ? (new ArrayJoiner(",", escapeLiterals(sizes), "'", "'")).toString() : "";
			sb.setLength(0);
			rsQueryValue = sizes != null ? Matcher.quoteReplacement("and (MYSIZE in (" + szs + ") or BASIZE in ("
					+ szs + "))") : "";

			// Create a pattern that the placeholder might match and compile
			// it.
			pattern = Pattern.compile(ph);

			// Find matches.
			matcher = pattern.matcher(query);

			// Iterate over the matches and replace the placeholders.
			while (matcher.find())
				matcher.appendReplacement(sb, rsQueryValue);
			matcher.appendTail(sb);
			query = sb.toString();

			// Execute query.
			rs = DbUtil.executeQuery(conn, query, ResultSet.CONCUR_READ_ONLY);
		} catch (Exception e) {
			e.printStackTrace();
		}// end try/catch
		return rs;
	}// end queryMyBatteriesBySize()

	/**
	 * Executes the "my" batteries query from the specified mybaid array.
	 * 
	 * @param connection
	 *            The connection record.
	 * @param conn
	 *            The connection to use.
	 * @param rowStates
	 *            The row states to query for as a bitset.
	 * @param rsType
	 *            The result set type.
	 * @param mbaids
	 *            The "my" battery IDs.
	 * @return Returns the result set matching the criteria.
	 * @throws NullPointerException
	 *             Thrown if the connection or the "my" battery IDs is null.
	 */
	public static ResultSet queryMyBatteriesByMyIdBaid(DbConnection connection, Connection conn, int rowStates,
			int rsType, String[] mbaids) {
		if (conn == null || mbaids == null || mbaids.length == 0)
			throw new NullPointerException();

		ResultSet rs = null;
		try {
			String query = AppCore.getDbTextOptional(BatteryQueries.class, "QUERY_MYBATTERY_MYID_BAID", connection,
					true);

			// Replace the rowstates placeholder.
			StringBuffer sb = new StringBuffer();
			String rsQueryValue = DbUtil.rowStates(rowStates);

			// Create a pattern that the placeholder might match and compile
			// it.
			Pattern pattern = Pattern.compile("(%rowstates%)");

			// Find matches.
			Matcher matcher = pattern.matcher(query);

			// Iterate over the matches and replace the placeholders.
			while (matcher.find())
				matcher.appendReplacement(sb, rsQueryValue);
			matcher.appendTail(sb);
			query = sb.toString();

			// Replace the myids placeholder.
			sb.setLength(0);
			rsQueryValue = (new ArrayJoiner(",", mbaids)).toString();

			// Create a pattern that the placeholder might match and compile
			// it.
			pattern = Pattern.compile("(%myids%)");

			// Find matches.
			matcher = pattern.matcher(query);

			// Iterate over the matches and replace the placeholders.
			while (matcher.find())
				matcher.appendReplacement(sb, rsQueryValue);
			matcher.appendTail(sb);
			query = sb.toString();

			// Execute query.
			rs = DbUtil.executeQuery(conn, query, rsType);
		} catch (Exception e) {
			e.printStackTrace();
		}// end try/catch
		return rs;
	}// end queryMyBatteriesByMyIdBaid()

	/**
	 * Executes the "my" batteries query from the specified tag ID.
	 * 
	 * @param connection
	 *            The connection record.
	 * @param conn
	 *            The connection to use.
	 * @param rowStates
	 *            The row states to query for as a bitset.
	 * @param rsType
	 *            The result set type.
	 * @param mpid
	 *            The tag ID.
	 * @return Returns the result set matching the criteria.
	 * @throws NullPointerException
	 *             Thrown if the connection or the mpid is null.
	 */
	public static ResultSet queryMyBatteriesByTagId(DbConnection connection, Connection conn, int rowStates,
			int rsType, String mpid) {
		if (conn == null || mpid == null)
			throw new NullPointerException();

		ResultSet rs = null;
		try {
			String query = AppCore.getDbTextOptional(BatteryQueries.class, "QUERY_MYBATTERY_MYTAGID", connection, true);

			// Replace the rowstates placeholder.
			StringBuffer sb = new StringBuffer();
			String rsQueryValue = DbUtil.rowStates(rowStates);

			// Create a pattern that the placeholder might match and compile
			// it.
			Pattern pattern = Pattern.compile("(%rowstates%)");

			// Find matches.
			Matcher matcher = pattern.matcher(query);

			// Iterate over the matches and replace the placeholders.
			while (matcher.find())
				matcher.appendReplacement(sb, rsQueryValue);
			matcher.appendTail(sb);
			query = sb.toString();

			// Replace the tagid placeholder.
			sb.setLength(0);
			rsQueryValue = Matcher.quoteReplacement(escapeLiteral(mpid));

			// Create a pattern that the placeholder might match and compile
			// it.
			pattern = Pattern.compile("(%tagid%)");

			// Find matches.
			matcher = pattern.matcher(query);

			// Iterate over the matches and replace the placeholders.
			while (matcher.find())
				matcher.appendReplacement(sb, rsQueryValue);
			matcher.appendTail(sb);
			query = sb.toString();

			// Execute query.
			rs = DbUtil.executeQuery(conn, query, rsType);
		} catch (Exception e) {
			e.printStackTrace();
		}// end try/catch
		return rs;
	}// end queryMyBatteriesByTagId()

	/**
	 * Loads all "my" batteries matching the specified tag ID into a combo
	 * box from all open connections.
	 * 
	 * @param frmParent
	 *            The parent form.
	 * @param combo
	 *            The combo box to fill.
	 * @param tagId
	 *            The tag ID.
	 */
	public static void fillMyBatteryCombo(DockingContainer frmParent, JComboBox combo, String tagId) {
		DbConnection[] conns = new DbConnection[0];

		// Get all open session windows.
		DockableWindow[] sessions = frmParent.getWindows(DbSessionWindowInfo.class);
		if (sessions.length >= 1) {
			DbConnection[] sessionConnections = ((DbSessionWindowInfo) sessions[0]).getConnections();
			for (DbConnection sessionConnection : sessionConnections)
				conns = (DbConnection[]) ArrayUtil.append(conns, sessionConnection);
		}// end if

		// Get the data from the open connections.
		for (DbConnection connection : conns) {
			ResultSet myBatteries = null;
			Connection conn = null;

			try {
				String libraryName = connection.getDatabase().getLibraryName(connection);

				// Connect to the database.
				conn = connection.getDatabase().connect(connection);

				// Execute the query and get the battery information.
				myBatteries = queryMyBatteriesByTagId(connection, conn, 1, ResultSet.CONCUR_READ_ONLY, tagId);

				// Fill the combo box.
				while (myBatteries.next()) {
					String myBaid = myBatteries.getString("MYNAME");
					myBaid += (conns.length >= 2 ? (" [" + libraryName + ']') : "");
					combo.addItem(new ComboItem(DbUtil.readRecord(myBatteries, connection), myBaid));
				}// end while
			} catch (Exception e) {
				// Skip connections that fail.
			} finally {
				DbUtil.closeResultSet(myBatteries);
				DbUtil.closeConnection(conn);
			}// end catch/finally
		}// end for
	}// end fillMyBatteryCombo()

	/**
	 * Load all "my" batteries into a combo box.
	 * 
	 * @param connection
	 *            The connection.
	 * @param cbxMyBatteryIds
	 *            The combo box.
	 * @param selectedMyBaId
	 *            The selected "My BAID" or <c>null</c>.
	 * @param addEmptyItem
	 *            Specifies whether an empty item should be added or not.
	 */
	public static void fillAllMyBatteries(DbConnection connection, JComboBox cbxMyBatteryIds, String selectedMyBaId,
			boolean addEmptyItem) {
		ResultSet myBids = null;

		Object id = null;

		try {
			// Connect to the database.
			Connection conn = connection.getDatabase().connect(connection);

			// Fill the combo box.
			ComboUtil.fill(cbxMyBatteryIds, connection, conn, AppCore.getDbTextOptional(BatteryQueries.class,
					"QUERY_MYBATTERY_ALL", connection, true).replaceAll("(%rowstates%)",
					DbUtil.rowStates(3)), selectedMyBaId, addEmptyItem, true);
		} catch (Exception ex) {
			return;
		} finally {
			DbUtil.closeResultSet(myBids);
		}// end try/catch
	}// end fillAllMyBatteries()

	/**
	 * Doubles single quotes so the value can stand inside an SQL string
	 * literal.
	 * 
	 * @param value
	 *            The value.
	 * @return Returns the value with single quotes doubled.
	 */
	private static String escapeLiteral(String value) {
		return value.replace("'", "''");
	}// end escapeLiteral()

	/**
	 * Doubles single quotes in every value of the given array.
	 * 
	 * @param values
	 *            The values.
	 * @return Returns a new array with single quotes doubled.
	 */
	private static String[] escapeLiterals(String[] values) {
		String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = values[i] == null ? null : escapeLiteral(values[i]);
		return result;
	}// end escapeLiterals()
}// end BatteryQueries
