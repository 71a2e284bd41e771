package com.lf.battman.battery.query;

import com.lf.battman.panel.SerialPortWindow;
import com.lf.battman.core.AppCore;
import com.lf.battman.core.DatabaseSetup;
import com.lf.battman.core.DialogCache;
import com.lf.battman.device.DeviceListPanel;
import com.lf.battman.battery.DeviceEditPanel;
import com.lf.battman.gui.MainFrame;
import com.lf.battman.serial.SerialDevice;
import com.lf.commons.io.SerialPortRegistry;
import com.lf.commons.db.Battery;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbUtil;
import com.lf.commons.docking.DockableWindow;
import com.lf.commons.docking.DockingContainer;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.gui.StandardDialog;
import com.lf.commons.dialog.WindowUtil;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.combo.ComboUtil;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.ui.form.InputFormDialog;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.util.DelimitedList;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Device search, list, and combo-population dialogs.
 */
public class DeviceDialogs {

	public DeviceDialogs() throws InstantiationException {
		// prevent use of constructor
		if (!Beans.isDesignTime()) {
			throw new InstantiationException("Do not use this constructor!");
		}
	}

	/** Empty placeholder item for the battery chooser lists. */
	public static final ComboItem emptyItem = new ComboItem(" ", AppCore.getText(DeviceDialogs.class, "ITEM_NONE"));

	/**
	 * Returns the device records with the given dvids.
	 * @param dbConn the database connection
	 * @param con service connection
	 * @param rfid the dvids
	 * @param rowStates the row state filter
	 * @param fetchSize the result set concurrency (CONCUR_READ_ONLY or CONCUR_UPDATABLE)
	 * @return the query result
	 */
	public static ResultSet queryDevicesByDvid(
			DbConnection dbConn,
			Connection con,
			String[] rfid,
			int rowStates,
			int fetchSize) {
		if (con == null
				|| rfid == null
				|| rfid.length == 0) {
			throw new NullPointerException();
		}
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			String sql = AppCore.getDbTextOptional(
							DeviceDialogs.class,
							"QUERY_DEVICE_DVID",
							dbConn,
							true)
					.replaceAll("(%rowstates%)",
							DbUtil.rowStates(rowStates))
					.replaceAll("(%dvids%)",
							placeholders(rfid.length));
			ps = con.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, fetchSize);
			for (int i = 0; i < rfid.length; i++) {
				ps.setString(i + 1, rfid[i]);
			}
			rs = ps.executeQuery();
		} catch (Exception e) {
			e.printStackTrace();
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception ex) {
				}
			}
		}
		return rs;
	} // queryDevicesByDvid

	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append('?');
		}
		return sb.toString();
	}

	/**
	 * Returns the device type records of a given connection,
	 * filtered by row states.
	 * @param dbConn the given database connection
	 * @param con the given connection of a persistent service
	 * @param rowStates the row state filter
	 * @param fetchSize the fetch size of jdbc
	 * @return the query result
	 */
	public static ResultSet queryDeviceTypes(
			DbConnection dbConn,
			Connection con,
			int rowStates,
			int fetchSize) {
		if (con == null) {
			throw new NullPointerException();
		}
		ResultSet rs = null;
		try {
			rs = DbUtil.executeQuery(con,
					AppCore.getDbTextOptional(
							DeviceDialogs.class,
							"QUERY_DEVICE_TYPE",
							dbConn,
							true)
					.replaceAll(
							"(%rowstates%)",
							DbUtil.rowStates(rowStates)),
							fetchSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rs;
	} // queryDeviceTypes

	/**
	 * Returns the full device information, filtered by row states.
	 * @param dbConn the given database connection
	 * @param con the given connection of a persistent service
	 * @param rowStates the row state filter
	 * @param fetchSize the fetch size of jdbc
	 * @return the query result
	 */
	public static ResultSet queryAllDevices(
			DbConnection dbConn,
			Connection con,
			int rowStates,
			int fetchSize) {
		if (con == null) {
			throw new NullPointerException();
		}
		ResultSet rs = null;
		try {
			rs = DbUtil.executeQuery(con,
					AppCore.getDbTextOptional(
							DeviceDialogs.class,
							"QUERY_DEVICE_ALL_FULL",
							dbConn,
							true)
					.replaceAll("(%rowstates%)",
							DbUtil.rowStates(rowStates)),
							fetchSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rs;
	} // queryAllDevices

	/**
	 * Opens the device manager.
	 * @param dbConn currently active connection or <code>null</code> if not
	 * @param parent the parent window
	 */
	public static void openDeviceEditor(
			DbConnection dbConn,
			Component parent) {
		DeviceListPanel.showDialog(parent, dbConn);
	}

	/**
	 * Opens the device editor.
	 * @param dbConn currently active connection or <code>null</code> if not
	 * @param ids the ids, at least one
	 * @param formMode the form mode
	 * @param selectedTabName the name of the tab to be selected or
	 * <code>null</code>
	 * @return the edited records or <code>null</code> if no connection
	 * is given
	 * @see #openDeviceEditor
	 */
	public static Vector editDeviceRecord(
			DbConnection dbConn,
			String[] ids,
			int formMode,
			String selectedTabName) {
		DialogCache dialogCache = DialogCache.getInstance();
		MainFrame mainFrame = AppCore.getInstance().getMainWindow();
		if (dbConn == null) {
			String message = AppCore.getText(
					DeviceDialogs.class, "DEVICE_EDITOR_NO_CONNECTOR");
			mainFrame.getDockingContainer().getStatusBar().showMessage(
					message, MessageLevel.ERROR, 15000);
			return null;
		}
		InputFormDialog deviceForm =
				(InputFormDialog)
				dialogCache.request(DialogCache.deviceFormId);
		deviceForm.setMode(formMode);
		deviceForm.setParameters(DeviceEditPanel.createParams(ids, dbConn));
		if (selectedTabName != null && !selectedTabName.isEmpty()) {
			deviceForm.setSelectedTab(selectedTabName);
		}
		int result = deviceForm.showDialog();
		if (result == 1) {
			String message = AppCore.getText(
					DeviceDialogs.class, "DEVICE_EDITOR_SAVED");
			mainFrame.getDockingContainer().getStatusBar().showMessage(
					message, MessageLevel.INFO, 5000);
		} else if (result == 2) {
			String message = AppCore.getText(
					DeviceDialogs.class, "DEVICE_EDITOR_CANCEL");
			mainFrame.getDockingContainer().getStatusBar().showMessage(
					message, MessageLevel.INFO, 5000);
		} else {
			String message = AppCore.getText(
					DeviceDialogs.class, "DEVICE_EDITOR_ERROR");
			mainFrame.getDockingContainer().getStatusBar().showMessage(
					message, MessageLevel.ERROR, 30000);
		}
		return deviceForm.getResults();
	} // editDeviceRecord

	/**
	 * Fills the given combo from SerialDevice.getModelNames().
	 * @param cb the given combo to be filled
	 * @param selectedName name of the item to preselect or <code>null</code>
	 * if no preselection
	 */
	public static void fillStringCombo(
			JComboBox cb,
			String selectedName,
			boolean includeEmpty
			) {
		ComboItem selectedItem = null;
		cb.addItem(new ComboItem("", ""));
		String[] data = SerialDevice.getModelNames(includeEmpty);
		for (int i = 0; i < data.length; i++) {
			ComboItem item = new ComboItem(data[i], data[i]);
			cb.addItem(item);
			if (selectedName != null && selectedName.equals(data[i])) {
				selectedItem = item;
			}
		}
		if (selectedItem != null) {
			cb.setSelectedItem(selectedItem);
		}
	} // fillStringCombo

	/**
	 * Fills the given combo with all available serial port names.
	 * @param cb the given combo box
	 * @param selectedName name of the serial port to be preselected
	 * or <code>null</code> if no preselection is wanted
	 */
	public static void fillPortCombo(JComboBox cb, String selectedName) {
		ComboItem selectedItem = null;
		cb.addItem(new ComboItem("", ""));
		String[] data = null;
		try {
			SerialPortRegistry spr = SerialPortRegistry.getInstance();
			data = spr.getPortNames();
		} catch (Throwable th) {
		}
		if (data != null && data.length >= 1) {
			for (int i = 0; i < data.length; i++) {
				ComboItem item = new ComboItem(data[i], data[i]);
				cb.addItem(item);
				if (selectedName != null && selectedName.equals(data[i])) {
					selectedItem = item;
				}
			}
		}
		if (selectedItem != null) {
			cb.setSelectedItem(selectedItem);
		}
	} // fillPortCombo

	/**
	 * Fills the given combo with the device types of all connections
	 * of the first database session window.
	 * @param dc the docking container holding the session windows
	 * @param cb the given combo to be filled
	 * @param selectedName name of the item to preselect or <code>null</code>
	 * if no preselection
	 */
	public static void fillConnectorCombo(
			DockingContainer dc,
			JComboBox cb,
			String selectedName
			) {
		ComboItem selectedItem = null;
		cb.addItem(new ComboItem(new Battery(), ""));
		DbConnection[] dbConnections = new DbConnection[0];
		// try to fetch connectors from the first DbSessionWindowInfo
		DockableWindow[] wins =
				dc.getWindows(
						DbSessionWindowInfo.class);
		if (wins.length >= 1) {
			DbSessionWindowInfo dsw = (DbSessionWindowInfo) wins[0];
			DbConnection[] temp = dsw.getConnections();
			for (int r = 0; r < temp.length; r++) {
				dbConnections = (DbConnection[]) ArrayUtil.append(dbConnections, temp[r]);
			}
		}
		// add connectors to combo
		for (int i = 0; i < dbConnections.length; i++) {
			ResultSet rs = null;
			Connection con = null;
			Vector dispDevs = new Vector(0);
			try {
				String source = dbConnections[i].getDatabase().getDisplayName(dbConnections[i]);
				con = dbConnections[i].getDatabase().openConnection(
						dbConnections[i], dbConnections[i].getDatabaseName());
				rs = queryDeviceTypes(
						dbConnections[i], con, 1, 1007);
				while (rs.next()) {
					String devType = rs.getString("DVNAME");
					String extraSource = dbConnections.length >= 2
							? " [" + source
									+ ']' : "";
					String entry = devType + extraSource;
					Battery rf = DbUtil.readRecord(rs, dbConnections[i]);
					ComboItem item = new ComboItem(rf, entry);
					dispDevs.addElement(item);
					if (selectedName != null && selectedName.equals(entry)) {
						selectedItem = item;
					}
				}
				Collections.sort(dispDevs, new ItemComparator());
				for (Iterator iter = dispDevs.iterator(); iter.hasNext();) {
					cb.addItem((ComboItem) iter.next());
				}
			} catch (Exception e) {
			} finally {
				DbUtil.closeResultSet(rs);
				DbUtil.closeConnection(con);
				dispDevs.removeAllElements();
			}
		}
		if (selectedItem != null) {
			cb.setSelectedItem(selectedItem);
		}
	} // fillConnectorCombo

	/**
	 * Fills the given combo with all devices of a database.
	 * @param dbConn the database connection
	 * @param cb the given combo to be filled
	 * @param selectedName name of the item to preselect or <code>null</code>
	 * if no preselection
	 * @return false if the devices could not be read
	 */
	public static boolean fillDeviceCombo(
			DbConnection dbConn,
			JComboBox cb,
			String selectedName
			) {
		ComboItem selectedItem = null;
		cb.addItem(new ComboItem(new Battery(), ""));
		ResultSet rs = null;
		Connection con = null;
		try {
			con = dbConn.getDatabase().getConnection(dbConn);
			rs = queryAllDevices(dbConn, con, 1, 1007);
			while (rs.next()) {
				String data = rs.getString("DVNAME");
				ComboItem rfIt = new ComboItem(DbUtil.readRecord(
						rs, dbConn), data);
				cb.addItem(rfIt);
				if (selectedName != null && selectedName.equals(data)) {
					selectedItem = rfIt;
				}
			}
		} catch (Exception e) {
			return false;
		} finally {
			DbUtil.closeResultSet(rs);
			DbUtil.closeConnection(con);
		}
		if (selectedItem != null) {
			cb.setSelectedItem(selectedItem);
		}
		return true;
	} // fillDeviceCombo

	/**
	 * Fills the given source combo from SerialDevice.getAllModelNames().
	 * @param cb the given combo to be filled
	 * @param selectedName name of the item to preselect or <code>null</code>
	 * if no preselection
	 */
	public static void fillSourceCombo(
			JComboBox cb,
			String selectedName
			) {
		ComboItem selectedItem = null;
		cb.addItem(new ComboItem("", ""));
		String[] data = SerialDevice.getAllModelNames();
		for (int i = 0; i < data.length; i++) {
			ComboItem item = new ComboItem(data[i], data[i]);
			cb.addItem(item);
			if (selectedName != null && selectedName.equals(data[i])) {
				selectedItem = item;
			}
		}
		if (selectedItem != null) {
			cb.setSelectedItem(selectedItem);
		}
	} // fillSourceCombo

	/**
	 * Fills the given group combo (interface names).
	 * @param cb The given combo box to be filled
	 * @param selectedName Name of the entry to preselect or 
	 * <code>null</code> if no preselection
	 * @param includeEmpty Determines if an 'empty row value' shall be added
	 */
	public static void fillGroupCombo(
			JComboBox cb,
			String selectedName,
			boolean includeEmpty) {
		fillComboFromArray(cb, SerialDevice.getInterfaceNames(),
				null, selectedName, includeEmpty);
	} // fillGroupCombo

	/**
	 * Fills the given mode combo from SerialDevice.getAllDataBits().
	 * @param cb The given combo box to be filled
	 * @param selectedName Name of the entry to preselect or 
	 * <code>null</code> if no preselection should be set
	 */
	public static void fillModeCombo(
			JComboBox cb,
			String selectedName) {
		ComboItem selectedItem = null;
		cb.addItem(new ComboItem("", ""));
		String[] data = SerialDevice.getAllDataBits();
		for (int i = 0; i < data.length; i++) {
			ComboItem item = new ComboItem(data[i], data[i]);
			cb.addItem(item);
			if (selectedName != null && selectedName.equals(data[i])) {
				selectedItem = item;
			}
		}
		if (selectedItem != null) {
			cb.setSelectedItem(selectedItem);
		}
	} // fillModeCombo

	/**
	 * Fills the given region combo (baud rates).
	 * @param cb The given combo box to be filled
	 * @param selectedName Name of the entry to preselect or
	 * <code>null</code> if no preselection
	 * @param includeEmpty Determines if an 'empty row value' shall be added
	 */
	public static void fillRegionCombo(
			JComboBox cb,
			String selectedName,
			boolean includeEmpty) {
		fillComboFromArray(cb, SerialDevice.getBaudRates2(),
				null, selectedName, includeEmpty);
	} // fillRegionCombo

	/**
	 * Fills the given kind combo from SerialDevice.getAllStopBits().
	 * @param cb The given combo box to be filled
	 * @param selectedName Name of the entry to preselect or 
	 * <code>null</code> if no preselection
	 */
	public static void fillKindCombo(
			JComboBox cb,
			String selectedName) {
		ComboItem selectedItem = null;
		cb.addItem(new ComboItem("", ""));
		String[] data = SerialDevice.getAllStopBits();
		for (int i = 0; i < data.length; i++) {
			ComboItem item = new ComboItem(data[i], data[i]);
			cb.addItem(item);
			if (selectedName != null && selectedName.equals(data[i])) {
				selectedItem = item;
			}
		}
		if (selectedItem != null) {
			cb.setSelectedItem(selectedItem);
		}
	} // fillKindCombo

	/**
	 * Fills a device combo from database connection.
	 * @param cb The given combo box to be filled
	 * @param dbConn Currently active database connection
	 */
	public static void fillDeviceComboFromDb(
			DbConnection dbConn,
			JComboBox cb) {
		Connection con = null;
		ResultSet rs = null;
		try {
			// prepare database
			con = dbConn.getDatabase().getConnection(dbConn);
			// fill the combo
			ComboUtil.fill(cb, dbConn, con,
					AppCore.getDbTextOptional(
							DeviceDialogs.class,
							"QUERY_DEVICE_ALL",
							dbConn,
							true).replaceAll(
									"(%rowstates%)",
									DbUtil.rowStates(3)), null,
									true, true);
		} catch (Exception e) {
			return;
		} finally {
			DbUtil.closeResultSet(rs);
		}
	} // fillDeviceComboFromDb

	/**
	 * Fills a combo which uses an array as source data and
	 * an optional array as text for the displayed texts.
	 * @param cb the given combo to be filled
	 * @param source the source array
	 * @param displayed the text array. If <code>null</code>,
	 * the string representation of each object is used
	 * @param selected name of the item to preselect or <code>null</code>
	 * if no preselection
	 * @param forceEmpty adds an empty first item
	 */
	public static void fillComboFromArray(
			JComboBox cb,
			Object[] source,
			String[] displayed,
			String selected,
			boolean forceEmpty) {
		ComboItem selectedItem = null;
		if (forceEmpty) {
			cb.addItem(new ComboItem("", ""));
		}
		for (int i = 0; i < source.length; i++) {
			ComboItem item = new ComboItem(source[i],
					displayed != null && i < displayed.length
							? displayed[i]
									: String.valueOf(source[i]));
			cb.addItem(item);
			if (selected != null && selected.equals(source[i])) {
				selectedItem = item;
			}
		}
		if (selectedItem != null) {
			cb.setSelectedItem(selectedItem);
		}
	} // fillComboFromArray

	/**
	 * Fills the given level combo (data bits).
	 * @param cb the given combo box to be filled
	 * @param selectedName name of the item to preselect or <code>null</code>
	 * if no preselection
	 * @param includeEmpty shows empty row
	 */
	public static void fillLevelCombo(
			JComboBox cb,
			String selectedName,
			boolean includeEmpty) {
		fillComboFromArray(cb, SerialDevice.getDataBitOptions(),
				null, selectedName, includeEmpty);
	} // fillLevelCombo

	/**
	 * Fills the given priority combo (stop bits).
	 * @param cb the given combo box to be filled
	 * @param selectedName name of the item to preselect or <code>null</code>
	 * if no preselection
	 * @param includeEmpty shows empty row
	 */
	public static void fillPriorityCombo(
			JComboBox cb,
			String selectedName,
			boolean includeEmpty) {
		fillComboFromArray(cb, SerialDevice.getStopBitOptions(),
				SerialDevice.getStopBitNames(), selectedName, includeEmpty);
	} // fillPriorityCombo

	/**
	 * Fills the given model combo (parity).
	 * @param cb the given combo box to be filled
	 * @param selectedName name of the item to preselect or <code>null</code>
	 * if no preselection
	 * @param includeEmpty shows empty row
	 */
	public static void fillModelCombo(
			JComboBox cb,
			String selectedName,
			boolean includeEmpty) {
		fillComboFromArray(cb, SerialDevice.getParityValues(),
				SerialDevice.getParityNames(), selectedName, includeEmpty);
	} // fillModelCombo

	/**
	 * Fills the given language combo (flow control).
	 * @param cb the given combo box to be filled
	 * @param selectedName name of the item to preselect or <code>null</code>
	 * if no preselection
	 * @param includeEmpty shows empty row
	 */
	public static void fillLocaleCombo(
			JComboBox cb,
			String selectedName,
			boolean includeEmpty) {
		fillComboFromArray(cb, SerialDevice.getFlowControlValues(),
				SerialDevice.getFlowControlNames(), selectedName, includeEmpty);
	} // fillLocaleCombo

	/**
	 * Fills the given unit combo (RFID format).
	 * @param cb the given combo box to be filled
	 * @param selectedName name of the item to preselect or <code>null</code>
	 * if no preselection
	 * @param includeEmpty shows empty row
	 */
	public static void fillUnitCombo(
			JComboBox cb,
			String selectedName,
			boolean includeEmpty) {
		fillComboFromArray(cb, SerialDevice.getRfidFormatKeys(),
				SerialDevice.getRfidFormatNames(), selectedName, includeEmpty);
	} // fillUnitCombo

	/**
	 * Fills the given status combo (RFID convert).
	 * @param cb the given combo box to be filled
	 * @param selectedName name of the item to preselect or <code>null</code>
	 * if no preselection
	 * @param includeEmpty shows empty row
	 */
	public static void fillStatusCombo(
			JComboBox cb,
			String selectedName,
			boolean includeEmpty) {
		fillComboFromArray(cb, SerialDevice.getRfidConvertKeys(),
				SerialDevice.getRfidConvertNames(), selectedName, includeEmpty);
	} // fillStatusCombo

	/**
	 * Shows a dialog to choose a battery from the given database or,
	 * if none is given, from all configured databases.
	 * @param parent Parent component
	 * @param dbMain the database connection to use or <code>null</code>
	 * @return the selected battery item or <code>null</code>
	 */
	public static ComboItem chooseBatteryDialog(
			Component parent,
			DbConnection dbMain
			) {
		ResultSet rs = null;
		Connection con = null;
		ComboItem obj = null;
		try {
			DbConnection[] dbConnections = null;
			if (dbMain != null) {
				dbConnections = new DbConnection[] { dbMain };
			} else {
				dbConnections = DatabaseSetup.listDatabases();
				if (dbConnections.length == 0) {
					AppCore.getInstance().getMainWindow()
							.getDockingContainer().getStatusBar().showMessage(
							AppCore.getText(
									SerialPortWindow.class, "DB_CONNECT"),
							MessageLevel.ERROR, 15000); // database must be open
					return null;
				}
			}
			// create title
			String title = AppCore.getText(
					DeviceDialogs.class, "CUSTOM_TITLE");
			String subTitle = AppCore.getText(
					DeviceDialogs.class, "CUSTOM_SUBTITLE");
			String infoText = AppCore.getText(
					DeviceDialogs.class, "CUSTOM_HINT");
			JTabbedPane tabPane = new JTabbedPane();
			StandardDialog dialog =
					StandardDialog.create(
							(JFrame) WindowUtil.findOwner(parent),
							title, subTitle, infoText, tabPane);
			dialog.setSize(500, 330);
			// center dialog on the parent window if present
			Dimension dimens = dialog.getSize();
			Window tempFrame = WindowUtil.findOwner(parent);
			if (tempFrame != null) {
				dialog.setLocation(
						WindowUtil.getCenteredLocation(
								tempFrame,
								dimens.width, dimens.height));
			}
			dialog.getAccessoryComponent().getParent(
					).remove(dialog.getAccessoryComponent());
			dialog.setCloseKey(KeyEvent.VK_ESCAPE);
			AppCore.getInstance().showAppMenuDialog((JDialog) dialog);
			// create battery choosers
			for (int i = 0; i < dbConnections.length; i++) {
				con = dbConnections[i].getDatabase(
						).getConnection(dbConnections[i]);
				rs = BatteryQueries.queryMyBatteriesBySize(
						dbConnections[i], con, null, 1);
				int[] forbiddenIDs =
						SerialPortWindow.collectBaudRates(
								dbConnections[i]);
				Vector listData = new Vector(0);
				listData.addElement(emptyItem);
				while (rs.next()) {
					int id =
							rs.getInt("MYID");
					if (ArrayUtil.contains(
							id, forbiddenIDs)) {
						continue;
					}
					ComboItem item = new ComboItem(
							id, rs.getString(
									"MYNAME"));
					item.setUserObject(
							dbConnections[i]);
					listData.addElement(item);
				}
				JList list = new JList();
				JScrollPane scroll =
						new JScrollPane(
								list);
				tabPane.addTab(
						dbConnections[i].getDatabase(
								).getDisplayName(dbConnections[i]),
						scroll);
				ImageUtil.prepareLists(
						dialog.getAccessoryComponent(),
						new JList[] { list });
				list.setListData(listData);
				// free database connection
				DbUtil.closeResultSet(rs);
				DbUtil.closeConnection(con);
			} // for dbConnections
			// open dialog and wait
			String id = "CustomDialogBatteryChooser";
			AppCore.registerUnit(id, dialog);
			int res = dialog.showDialog();
			AppCore.unregisterUnitByName(id);
			if (res == 1) {
				// get selected objects
				JList list = (JList) ((JScrollPane) tabPane.getSelectedComponent(
						)).getViewport().getView();
				ComboItem item = (ComboItem) list.getSelectedValue();
				if (item != null) {
					obj = item;
				} else {
					obj = null;
				}
			} else {
				obj = null;
			}
			return obj;
		} catch (Exception ex) {
			ex.printStackTrace();
			return obj;
		} finally {
			// free connection after modal dialog
			DbUtil.closeResultSet(rs);
			DbUtil.closeConnection(con);
		}
	} // chooseBatteryDialog

} // DeviceDialogs
