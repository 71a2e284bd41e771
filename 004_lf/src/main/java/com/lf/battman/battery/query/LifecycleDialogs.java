/*
 * Opens the cached lifecycle editor form on the active connection of the first database session
 * window, runs id-based lifecycle queries, and fills a combo with a fixed list of lifecycle
 * phases. editLifecycle finds its own connection, configures the shared form, shows it modally and
 * reports the outcome on the main frame's status bar. queryLifecycles expands the SQL template
 * with one bind marker per id from placeholders and binds the ids in order. Every method is
 * static, and the constructor succeeds only at design time.
 */
package com.lf.battman.battery.query;

import com.lf.battman.core.AppCore;
import com.lf.battman.core.DialogCache;
import com.lf.battman.battery.LifecycleEditor;
import com.lf.battman.gui.MainFrame;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbUtil;
import com.lf.commons.docking.DockableWindow;
import com.lf.commons.docking.session.DbSession;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.ui.form.InputFormDialog;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.util.DelimitedList;

import java.beans.Beans;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Lifecycle-related editor and query dialogs.
 */
public class LifecycleDialogs {

	/**
	 * Throws outside design time, so callers go through the static methods; bean tools can still
	 * create an instance at design time.
	 */
	public LifecycleDialogs() throws InstantiationException {
		// prevent use of constructor
		if (!Beans.isDesignTime()) {
			throw new InstantiationException("Do not use this constructor!");
		}
	}

	/**
	 * Opens the editor for lifecycle records of lifecycle table.
	 * @param recIDs the record ids
	 * @param phase the lifecycle phase
	 * @param editMode the form mode
	 * @param selectedTabName name of the tab to be selected or
	 * <code>null</code>
	 * @return the edited records or <code>null</code> if no connected
	 * database session is available
	 */
	public static Vector editLifecycle(
			String[] recIDs,
			int phase,
			int editMode,
			String selectedTabName) {
		DialogCache dialogCache = DialogCache.getInstance();
		MainFrame mainFrame = AppCore.getInstance().getMainWindow();
		DbConnection dbConn = null;
		// Only the first session window is consulted, and only its active element supplies the
		// connection.
		DockableWindow[] wins =
				mainFrame.getDockingContainer().getWindows(
						DbSessionWindowInfo.class);
		if (wins.length >= 1) {
			DbSession dInfo =
					(DbSession) ((DbSessionWindowInfo) wins[0]).getActiveElement();
			// With no active element, dbConn stays null and the no-connector message below is
			// shown.
			if (dInfo != null) {
				dbConn = dInfo.getConnection();
				// A connection that exists but is not connected counts as missing.
				if (!dbConn.isConnected()) {
					dbConn = null;
				}
			}
		}
		// Without a usable connection, a 15-second error appears on the status bar and no form is
		// opened.
		if (dbConn == null) {
			String message = AppCore.getText(
					LifecycleDialogs.class, "EDITOR_NO_CONNECTOR");
			mainFrame.getDockingContainer().getStatusBar().showMessage(
					message, MessageLevel.ERROR, 15000);
			return null;
		}
		// The form instance comes from the shared DialogCache, so mode, parameters and tab
		// selection are set again on every call before showDialog.
		InputFormDialog lifecycleForm =
				(InputFormDialog)
				dialogCache.request(DialogCache.lifecycleFormId);
		lifecycleForm.setMode(editMode);
		lifecycleForm.setParameters(
				LifecycleEditor.createParams(
						recIDs, phase, dbConn)
		);
		// A null or empty tab name leaves the form's current tab selection unchanged.
		if (selectedTabName != null && !selectedTabName.isEmpty()) {
			lifecycleForm.setSelectedTab(selectedTabName);
		}
		// Result 1 is reported as saved and 2 as cancelled, both for 5 seconds; any other value is
		// shown as an error for 30 seconds.
		int result = lifecycleForm.showDialog();
		if (result == 1) {
			String message = AppCore.getText(
					LifecycleDialogs.class, "LIFECYCLE_EDITOR_SAVED");
			mainFrame.getDockingContainer().getStatusBar().showMessage(
					message, MessageLevel.INFO, 5000);
		} else if (result == 2) {
			String message = AppCore.getText(
					LifecycleDialogs.class, "LIFECYCLE_EDITOR_CANCEL");
			mainFrame.getDockingContainer().getStatusBar().showMessage(
					message, MessageLevel.INFO, 5000);
		} else {
			String message = AppCore.getText(
					LifecycleDialogs.class, "LIFECYCLE_EDITOR_ERROR");
			mainFrame.getDockingContainer().getStatusBar().showMessage(
					message, MessageLevel.ERROR, 30000);
		}
		// Results are returned whatever the dialog result was, including after a cancel or an
		// error.
		return lifecycleForm.getResults();
	} // editLifecycle

	/** Returns all lifecycles for given ids.
	 * @param dbConn the database connection
	 * @param con Service connection
	 * @param ids the lifecycle ids
	 * @param rowStates the row state filter
	 * @param fetchSize the result set concurrency (CONCUR_READ_ONLY or CONCUR_UPDATABLE)
	 */
	public static ResultSet queryLifecycles(
			DbConnection dbConn,
			Connection con,
			String[] ids,
			int rowStates,
			int fetchSize) {
		// An empty id array is rejected with the same NullPointerException as a null connection or
		// null ids.
		if (con == null
				|| ids == null
				|| ids.length == 0) {
			throw new NullPointerException();
		}
		ResultSet rs = null;
		try {
			// The template is first adapted for the LIFECYCLE table, then %rowstates% takes the
			// row state filter and %liids% takes the bind-marker list.
			String sql = dbConn.adaptQuery(AppCore.getDbTextOptional(
							LifecycleDialogs.class,
							"QUERY_LIFECYCLE_LIID",
							dbConn,
							true),
							"LIFECYCLE"
					).replaceAll("(%rowstates%)",
							DbUtil.rowStates(rowStates))
					.replaceAll("(%liids%)",
							placeholders(ids.length));
			// fetchSize is passed as the result set concurrency argument of prepareStatement, so
			// it must be a ResultSet.CONCUR_* constant, not a row count.
			PreparedStatement ps = con.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, fetchSize);
			// JDBC parameters are 1-based, so ids[0] binds to index 1 and ids[i] to index i + 1.
			for (int i = 0; i < ids.length; i++) {
				ps.setString(i + 1, ids[i]);
			}
			rs = ps.executeQuery();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If building, preparing or executing the query fails, the stack trace is printed and null
		// is returned, so callers must check for null.
		return rs;
	} // queryLifecycles

	/**
	 * Builds count comma-separated question marks: 3 gives "?,?,?" and 0 gives an empty string.
	 */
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
	 * Fills the given combo box with the lifecycle phases.
	 * @param destCombo The given combo box to be filled
	 * @param selectedName Name of the entry to preselect or 
	 * <code>null</code> if no preselection
	 */
	public static void fillPhaseCombo(
			JComboBox destCombo,
			String selectedName) {
		// Adds thirteen phases in a fixed order, from NEW through EOL. Each item's value is its
		// constant key and its label is the localized text. selectedName is matched against the
		// key, not the label.
		ComboItem selectedItem = null;
		ComboItem item = null;
		item = new ComboItem("NEW",
				AppCore.getText(
						LifecycleDialogs.class, "PHASE_NEW"));
		// Items are appended to whatever the combo already holds, and unlike the device fillers no
		// empty first item is added.
		destCombo.addItem(item);
		if (selectedName != null && selectedName.equals("NEW")) {
			selectedItem = item;
		}
		item = new ComboItem("DEPLOYED",
				AppCore.getText(
						LifecycleDialogs.class, "PHASE_DEPLOYED"));
		destCombo.addItem(item);
		if (selectedName != null && selectedName.equals("DEPLOYED")) {
			selectedItem = item;
		}
		item = new ComboItem("IDLE",
				AppCore.getText(
						LifecycleDialogs.class, "PHASE_IDLE"));
		destCombo.addItem(item);
		if (selectedName != null && selectedName.equals("IDLE")) {
			selectedItem = item;
		}
		item = new ComboItem("EXHAUSTED",
				AppCore.getText(
						LifecycleDialogs.class, "PHASE_EXHAUSTED"));
		destCombo.addItem(item);
		if (selectedName != null && selectedName.equals("EXHAUSTED")) {
			selectedItem = item;
		}
		item = new ComboItem("DEFECT",
				AppCore.getText(
						LifecycleDialogs.class, "PHASE_DEFECT"));
		destCombo.addItem(item);
		if (selectedName != null && selectedName.equals("DEFECT")) {
			selectedItem = item;
		}
		item = new ComboItem("RETOUR",
				AppCore.getText(
						LifecycleDialogs.class, "PHASE_RETOUR"));
		destCombo.addItem(item);
		if (selectedName != null && selectedName.equals("RETOUR")) {
			selectedItem = item;
		}
		item = new ComboItem("DISPOSED",
				AppCore.getText(
						LifecycleDialogs.class, "PHASE_DISPOSED"));
		destCombo.addItem(item);
		if (selectedName != null && selectedName.equals("DISPOSED")) {
			selectedItem = item;
		}
		item = new ComboItem("GIVENAWAY",
				AppCore.getText(
						LifecycleDialogs.class, "PHASE_GIVENAWAY"));
		destCombo.addItem(item);
		if (selectedName != null && selectedName.equals("GIVENAWAY")) {
			selectedItem = item;
		}
		// CUST1 to CUST3 keep these literal keys; only their labels come from the PHASE_CUST
		// entries.
		item = new ComboItem("CUST1",
				AppCore.getText(
						LifecycleDialogs.class, "PHASE_CUST1"));
		destCombo.addItem(item);
		if (selectedName != null && selectedName.equals("CUST1")) {
			selectedItem = item;
		}
		item = new ComboItem("CUST2",
				AppCore.getText(
						LifecycleDialogs.class, "PHASE_CUST2"));
		destCombo.addItem(item);
		if (selectedName != null && selectedName.equals("CUST2")) {
			selectedItem = item;
		}
		item = new ComboItem("CUST3",
				AppCore.getText(
						LifecycleDialogs.class, "PHASE_CUST3"));
		destCombo.addItem(item);
		if (selectedName != null && selectedName.equals("CUST3")) {
			selectedItem = item;
		}
		item = new ComboItem("UNKNOWN",
				AppCore.getText(
						LifecycleDialogs.class, "PHASE_UNKNOWN"));
		destCombo.addItem(item);
		if (selectedName != null && selectedName.equals("UNKNOWN")) {
			selectedItem = item;
		}
		item = new ComboItem("EOL",
				AppCore.getText(
						LifecycleDialogs.class, "PHASE_EOL"));
		destCombo.addItem(item);
		if (selectedName != null && selectedName.equals("EOL")) {
			selectedItem = item;
		}
		// Selection is applied only after all items are added. If selectedName is null or matches
		// no key, the combo keeps its default selection.
		if (selectedItem != null) {
			destCombo.setSelectedItem(selectedItem);
		}
	} // fillPhaseCombo
} // LifecycleDialogs
