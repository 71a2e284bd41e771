/*
 * Edits one battery record in a three-tab Swing form whose fields are bound to a database row
 * through a RecordBinder. The methods depend on this order of calls: createParams builds the
 * parameter table; prepareEditor checks it, sets editMode, and builds the form on its first call
 * only; loadData opens a connection and queries the row; loadRecord copies the row and its photo
 * into the form; closeRecord ends the load; saveRecord writes the form back through the same
 * result set; release closes the result set and connection. editMode 1 and 3 insert a new row,
 * other modes update the current one, and mode 4 opens the row read-only. Photo bytes wait in
 * fields between loadPhoto and saveRecord, and button clicks are handed to a helper runnable on
 * the event queue.
 */
package com.lf.battman.battery;

import com.lf.battman.core.AppCore;
import com.lf.battman.battery.query.BatteryQueries;
import com.lf.battman.battery.query.OrganizationDao;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbUtil;
import com.lf.commons.db.RecordBinder;
import com.lf.commons.gui.FocusRequester;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.gui.SearchHighlighter;
import com.lf.commons.gui.StatusBar;
import com.lf.commons.gui.combo.ComboUtil;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.editor.RecordEditor;
import com.lf.commons.gui.editor.EditorSupport;
import com.lf.commons.gui.field.HistoryField;
import com.lf.commons.gui.panel.TimestampPanel;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.gui.validation.RangeValidator;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;
import com.lf.commons.util.OrderedHashtable;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Edit panel for battery data.
 */
public class BatteryEditPanel extends JPanel
		implements RecordEditor, ConfigurableUnit, ActionListener {

	// resources
	protected static final URL DOCUMENT_ICON_URL =
			BatteryEditPanel.class
					.getResource("/com/lf/battman/resource/document_text_24.png");

	// parameters
	protected static final String BAID_KEY = "PARAM_BAID";
	/**
	 * Both keys name entries in the Hashtable that createParams builds and prepareEditor reads
	 * back. A parameter table built by hand must use exactly these keys, or prepareEditor rejects
	 * it.
	 */
	protected static final String CONNECTOR_KEY = "PARAM_CONNECTOR";

	// properties
	// edit mode as given to prepareForMode (1 = new, 3 = copy, 4 = read-only)
	protected int editMode = -1;
	/**
	 * Battery id taken from the parameters. It may be null only when editMode is 1. It is passed
	 * as a one-element array to queryBatteriesByBaid.
	 */
	protected String baid = null;
	/**
	 * Set in prepareEditor, which requires it to be open and valid. It then serves every query,
	 * blob read and write, id generation, and user-name lookup in this class.
	 */
	protected DbConnection connector = null;
	/**
	 * Opened in loadData and closed in release, or at once if loadData fails.
	 */
	protected Connection connection = null;
	/**
	 * Updatable unless editMode is 4. loadRecord reads its first row, and saveRecord either moves
	 * it to the insert row or updates the current row.
	 */
	protected ResultSet resultSet = null;
	/**
	 * May stay null if setStatusBar is never called, so every use below checks it first.
	 */
	protected StatusBar progressDialog = null;

	// extra buttons
	protected JButton extraButton17 = null;
	protected JButton extraButton23 = null;
	protected JButton extraButton47 = null;
	protected JButton extraButton103 = null;
	protected JButton extraButton111 = null;

	// form elements
	protected boolean initialized = false;
	/**
	 * Built by countMatching and emptied then nulled by releaseComponents. releaseComponents
	 * therefore needs a preceding countMatching, because it dereferences the list.
	 */
	protected Vector componentList = null;
	/**
	 * Created anew on each loadData call. It ties the widgets of the product, data, photo and
	 * comment panels to columns of resultSet.
	 */
	protected RecordBinder recordBinder = null;

	// unit configuration
	protected String unitId = null;
	/**
	 * Kept by configureUnit. If configureUnit is called before the form is built, prepareEditor
	 * replays it with the stored id and store once initialization is done.
	 */
	protected ConfigStore unit = null;

	// preview image
	protected byte[] photoData = null; // photo data
	/**
	 * Set together with photoData by a successful loadPhoto and nulled together on failure.
	 * saveRecord writes a NULL photo whenever either of the two is null.
	 */
	protected String photoName = null; // file name
	/**
	 * Tells saveRecord to write the photo columns even when updating an existing row. Photos read
	 * from the database pass false, so an unchanged photo is not written back on update.
	 */
	protected boolean photoChanged = false;

	//========================================================================
	// methods
	//========================================================================

	/**
	 * Constructor.
	 */
	public BatteryEditPanel() {
		// initialize design time
		if (Beans.isDesignTime()) initComponents();
	}

	/**
	 * Clears the component list on garbage collection.
	 */
	@Override
	protected void finalize() throws Throwable {
		// do default
		super.finalize();
		// destroy
		if (componentList != null)
			componentList.removeAllElements();
	}

	//========================================================================
	// shared methods
	//========================================================================

	/**
	 * Creates an array of parameters, used to start this editor with
	 * prepareForMode(). It is important to call this method with the
	 * given parameters instead of fabricating own ones!
	 *
	 * @param baids     the battery ids
	 * @param connector the current connector
	 * @return the parameters in the required format
	 */
	@SuppressWarnings("unchecked")
	public static Object[] createParams(String[] baids, DbConnection connector) {
		// Produces one parameter table per id, each holding the same connector. For example, ids
		// {"5","9"} give an array of two tables. An empty id array gives an empty result.
		Object[] result = new Object[baids.length];
		// fill result with parameters
		for (int i = 0; i < baids.length; i++) {
			// create parameter set
			Hashtable params = new Hashtable(2);
			// Hashtable.put throws NullPointerException on a null value, so every id and the
			// connector must be non-null when built this way.
			params.put(BAID_KEY, baids[i]);
			params.put(CONNECTOR_KEY, connector);
			result[i] = params;
		}
		return result;
	}

	//========================================================================
	// interface EditorForm
	//========================================================================

	/**
	 * {@inheritDoc}
	 */
	public String getTitle() {
		// compile name
		String conId = null;
		// Before prepareEditor the connector is null and the title is only the localized text. Any
		// exception from the display-name lookup also leaves the suffix off. With text T and name
		// db1 the result is "T (db1)".
		if (connector != null) {
			// get name data
			try {
				conId = connector.getDatabase().getDisplayName(connector);
			} catch (Exception sqlex) { /*keep title without name*/}
		}
		// compile result
		return AppCore.getText(BatteryEditPanel.class, "TITLE") +
				(conId != null ? " (" + conId + ')' : "");
	}

	/**
	 * {@inheritDoc}
	 */
	public ImageIcon getIcon() {
		// get from resources
		return (ImageIcon) ResourceManager.getInstance().request(DOCUMENT_ICON_URL.toString());
	}

	/**
	 * {@inheritDoc}
	 */
	public void setStatusBar(StatusBar indicator) {
		progressDialog = indicator;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setButton(int mode, JButton button) {
		// Only these five mode values are stored; any other value is ignored. A repeated mode
		// replaces the earlier button. extraButton17 must be set before the first prepareEditor
		// call, because it is bound to the text fields only inside the one-time initialization.
		if (mode == 17) extraButton17 = button;
		else if (mode == 23) extraButton23 = button;
		else if (mode == 47) extraButton47 = button;
		else if (mode == 103) extraButton103 = button;
		else if (mode == 111) extraButton111 = button;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// The manufacturer buttons sit inside productPanel, so the recursive enable also reaches
		// them. updateButtonStates runs afterwards to reapply its selection and read-only rules.
		// Any exception from these calls is dropped, so calling this before the form exists does
		// not fail.
		try {
			ImageUtil.setEnabledRecursive(productPanel, enabled);
			ImageUtil.setEnabledRecursive(dataPanel, enabled);
			ImageUtil.setEnabledRecursive(photoPanel, enabled);
			ImageUtil.setEnabledRecursive(commentPanel, enabled);
			// update states
			updateButtonStates();
		} catch (Exception ex) { /*never mind*/}
	}

	/**
	 * {@inheritDoc}
	 */
	public int countMatching(String searchText) {
		// initialize component list
		componentList = new Vector(0);
		// A fresh list is built on each call, and the null filter collects every component under
		// this panel. The returned count is the size of the list as markMatching leaves it.
		ImageUtil.collectComponents(this, componentList, null);
		// count
		SearchHighlighter.markMatching(componentList, searchText);
		// return find count
		return componentList.size();
	}

	/**
	 * {@inheritDoc}
	 */
	public void releaseComponents(String searchText) {
		// clear
		SearchHighlighter.unmarkMatching(componentList, searchText);
		// remove component list
		componentList.removeAllElements();
		// After this the list is null, so a second call without a new countMatching throws
		// NullPointerException.
		componentList = null;
	}

	/**
	 * {@inheritDoc}
	 */
	public OrderedHashtable createTabMap() {
		// compile result
		OrderedHashtable result = new OrderedHashtable(3);
		// The tab titles become the keys, so the map depends on the localized titles set in
		// prepareEditor and on the tab order: index 0 product, 1 data, 2 comment. The values are
		// the inner panels, not the scroll panes. photoPanel has no entry of its own because it
		// lies inside dataPanel.
		result.put(tabbedPane.getTitleAt(0), productPanel);
		result.put(tabbedPane.getTitleAt(1), dataPanel);
		result.put(tabbedPane.getTitleAt(2), commentPanel);
		return EditorSupport.mapTabs(result, new Hashtable(1));
	}

	/**
	 * {@inheritDoc}
	 */
	public Component prepareEditor(Object params, int usMode) {
		// check parameter
		boolean paramOk = false;
		// get and check parameter
		if (params instanceof Hashtable) {
			// Parameters that are not a Hashtable leave paramOk false. A ClassCastException from a
			// wrongly typed entry is caught here and also counts as invalid.
			try {
				// get edit mode
				editMode = usMode;
				// editMode and baid are assigned before the check finishes, so they keep the new
				// values even when the exception below is thrown.
				Hashtable paramTab = (Hashtable) params;
				// get battery id
				baid = (String) paramTab.get(BAID_KEY);
				// battery id is needed except for new records
				paramOk = (baid != null) || (editMode == 1);
				// get connector
				connector = (DbConnection) paramTab.get(CONNECTOR_KEY);
				// at last get database access
				paramOk &= ((connector != null) && connector.isOpen() &&
						connector.isValid());
			} catch (Exception ex) {
				ex.printStackTrace();
				paramOk = false;
			}
		}

		// stop on invalid parameters
		if (!paramOk) {
			// For example, mode 1 with no BAID entry and an open, valid connector passes the
			// check, while mode 4 with no BAID entry fails it, as does any closed or invalid
			// connector.
			throw new IllegalArgumentException("Parameter params is invalid, " +
					"call createParams() properly first");
		}
		// initialize form
		if (!initialized) {
			// build components
			initComponents();

			// initialize tabs
			tabbedPane.setTitleAt(0, AppCore.getText(getClass(), "TAB_PRODUCT"));
			tabbedPane.setTitleAt(1, AppCore.getText(getClass(), "TAB_DATA"));
			tabbedPane.setTitleAt(2, AppCore.getText(getClass(), "TAB_COMMENT"));

			// initialize labels
			labelBAID_I18N.setLabelFor(labelIdValue);
			// Links the id caption to the value label and the photo caption to the preview label,
			// so each caption labels the widget that shows the data.
			labelBAPHOTO_I18N.setLabelFor(labelPreview_I18N);
			// The id label shows the auto-increment text until loadRecord replaces it with the
			// stored id. Copy mode skips that replacement, because the copy gets a new id in
			// saveRecord.
			labelIdValue.setText(AppCore.getText(BatteryEditPanel.class, "AUTO_INCREMENT"));

			// set integer fields
			ImageUtil.setDecimalsAllowed(fieldYear, false);
			// The year accepts whole numbers from 1900 to 2050. Voltage and capacity accept
			// decimals from 0 to 100000.
			ImageUtil.installRangeValidator(fieldYear, RangeValidator.of(Integer.valueOf(1900), Integer.valueOf(2050)));
			// set double fields
			ImageUtil.installRangeValidator(fieldVoltage, RangeValidator.of(Double.valueOf(0.0), Double.valueOf(100000.0)));
			ImageUtil.installRangeValidator(fieldCapacity, RangeValidator.of(Double.valueOf(0.0), Double.valueOf(100000.0)));
			// set integer fields
			ImageUtil.setDecimalsAllowed(fieldStdChargeHours, false);
			// Charge hours accept whole numbers from 0 to 1000, and charge currents accept whole
			// numbers from 0 to 10000. Both the standard and fast rows use these limits.
			ImageUtil.installRangeValidator(fieldStdChargeHours, RangeValidator.of(Integer.valueOf(0), Integer.valueOf(1000)));
			ImageUtil.setDecimalsAllowed(fieldStdChargeMa, false);
			ImageUtil.installRangeValidator(fieldStdChargeMa, RangeValidator.of(Integer.valueOf(0), Integer.valueOf(10000)));
			ImageUtil.setDecimalsAllowed(fieldFstChargeHours, false);
			ImageUtil.installRangeValidator(fieldFstChargeHours, RangeValidator.of(Integer.valueOf(0), Integer.valueOf(1000)));
			ImageUtil.setDecimalsAllowed(fieldFstChargeMa, false);
			ImageUtil.installRangeValidator(fieldFstChargeMa, RangeValidator.of(Integer.valueOf(0), Integer.valueOf(10000)));

			AppCore.getTextCount(this, BatteryEditPanel.class);

			// fill static comboboxes
			ComboUtil.fillRowStates(comboStatus, null, 7);

			// collect components and add standard process on focus lost
			Vector compList = new Vector(0);

			// collect
			ImageUtil.collectComponents(productPanel, compList, JTextField.class.getName());
			// Collects JTextField and HistoryField widgets from the product and data panels, but
			// only JTextField from the comment panel. commentArea is a JTextArea, so it is not
			// collected. The list order fixes the order of the fields array bound to extraButton17
			// below.
			ImageUtil.collectComponents(productPanel, compList, HistoryField.class.getName());
			ImageUtil.collectComponents(dataPanel, compList, JTextField.class.getName());
			ImageUtil.collectComponents(dataPanel, compList, HistoryField.class.getName());
			ImageUtil.collectComponents(commentPanel, compList, JTextField.class.getName());

			// enhance
			for (Component component1 : (Vector<Component>) compList) {
				// The else branch casts to HistoryField. This relies on the collection above
				// returning only the two requested class names.
				if (component1 instanceof JTextField) {
					// process by text field manager
					ImageUtil.decorateTextField((JTextField) component1);
				} else {
					// process by text field manager
					ImageUtil.decorateTextField(((HistoryField) component1).getTextField());
				}
			}

			// optionally add auto select to extra button for find
			if (extraButton17 != null) {
				// gather component array for button
				JTextField[] fields = new JTextField[compList.size()];
				// The array mirrors compList index by index, unwrapping each HistoryField to its
				// inner text field, so both containers sit in the same array type.
				for (int i = 0; i < fields.length; i++) {
					if (compList.elementAt(i) instanceof JTextField) {
						fields[i] = (JTextField) compList.elementAt(i);
					} else {
						fields[i] = ((HistoryField) compList.elementAt(i)).getTextField();
					}
				}
				// add to button
				ImageUtil.bindButton(extraButton17, fields);
			}
			// format labels bold
			ImageUtil.adjustLabels(new Component[]{labelBAOGID_I18N,
					labelFstCharging_I18N, labelBACOMMENT_I18N});


			// add listener for organization buttons
			buttonAddOrg_I18N.addActionListener(this);
			// All four manufacturer buttons and both photo buttons report to actionPerformed,
			// which defers the work. Because this block runs only once, each listener is
			// registered once even when prepareEditor is called again for another record.
			buttonEditOrg_I18N.addActionListener(this);
			buttonViewOrg_I18N.addActionListener(this);
			buttonCopyOrg_I18N.addActionListener(this);

			// add listener for photo buttons
			buttonOpenFile_I18N.addActionListener(this);
			buttonClearPreview_I18N.addActionListener(this);

			// add listener for tab changes
			OrgRecognizeChangeListener orcl = new OrgRecognizeChangeListener(this);
			// The tab-change and manufacturer-selection listeners each receive this panel, and
			// like the button listeners they are added only on the first build.
			tabbedPane.addChangeListener(orcl);

			// add listener for manufacturer selection
			OrgPhotoActionListener opal = new OrgPhotoActionListener(this);
			comboManufacturer.addActionListener(opal);

			// set flag
			initialized = true;
			// update unit if registered before
			if (unit != null) configureUnit(unitId, unit);
		}

		// prepare progress dialog for load
		if (progressDialog != null) {
			// The indeterminate bar and busy message set here are reset in the finally block of
			// closeRecord, so the two calls must stay paired.
			progressDialog.getProgressPanel().getProgressBar().setIndeterminate(true);
			progressDialog.showMessage(AppCore.getText(BatteryEditPanel.class, "LOADING"), MessageLevel.BUSY);
		}

		// return this
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	public void loadData(Object params) {
		// Suggestion lists and combos are filled before the row is queried and bound. The value
		// the binder later applies can then match an existing entry. The -1 passes no id to
		// select.
		try {
			// reload combo box for manufacturer
			reloadManufacturers(-1);

			// reload comboboxes for list of values
			reloadSizes();
			reloadIecNames();
			reloadOtherSizes();
			reloadCellTypes();
			reloadCapacityUnits();

			// add manually the boolean data
			comboRechargeable.removeAllItems();
			// The boolean combo is emptied first, so a second loadData on the same form does not
			// duplicate its entries.
			ComboUtil.fillBoolean(comboRechargeable, null, true);

			// get requested data
			connection = connector.getDatabase().openConnection(connector,
					connector.getDatabaseName());
			// get battery values depending on edit mode
			resultSet = BatteryQueries.queryBatteriesByBaid(connector,
					connection, editMode == 1 ?
							new String[]{"-1"} :        // dummy id for new records
							new String[]{baid},
					7, editMode == 4 ?
							ResultSet.CONCUR_READ_ONLY :
							ResultSet.CONCUR_UPDATABLE);
			// create record binder
			recordBinder = new RecordBinder(getClass().getSimpleName());
			// The result set bound here comes from a query on the dummy id "-1" when editMode is
			// 1, and saveRecord later moves it to its insert row. Mode 4 requests CONCUR_READ_ONLY
			// and all other modes CONCUR_UPDATABLE, so saveRecord can write through it. Each call
			// creates a new binder named after the simple class name.
			recordBinder.bind(connector, resultSet,
					new Container[]{productPanel, dataPanel, photoPanel,
							commentPanel});
		} catch (Exception sqlex) {
			// On failure the connection is closed at once and the error is rethrown as
			// IllegalStateException with the original cause. The caller then sees the load as
			// failed instead of getting a half-bound form.
			sqlex.printStackTrace();
			DbUtil.closeConnection(connection);
			throw new IllegalStateException("Loading battery data failed", sqlex);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean loadRecord(Object params) {
		// The result is true in mode 1 without reading anything. In the other modes it is the
		// binder's answer for the first row. A missing row in modes other than 1 leaves both flags
		// false. Any exception below also yields false.
		boolean changed = false;
		boolean signalHandled = false;
		try {
			// position to first record if not in new mode
			if (editMode != 1 && resultSet.next()) {
				// copy values from database
				changed = recordBinder.loadRecord(resultSet);

				// preset keys (non DB)
				if (editMode != 3) {
					// fill main id label
					labelIdValue.setText(resultSet.getString("BAID").trim());
				}

				// set changed and created stamp
				if (resultSet.getObject("BACHANGED") != null &&
						resultSet.getString("BACHUSER") != null) {
					// The changed stamp is filled only when both its columns are non-null. The
					// created stamp is set unconditionally, so a null BACRUSER makes trim throw,
					// and the outer catch turns that into a false result.
					changedStamp.setTimestamp(resultSet.getTimestamp("BACHANGED"));
					changedStamp.setUser(resultSet.getString("BACHUSER").trim());
				}
				createdStamp.setTimestamp(resultSet.getTimestamp("BACREATED"));
				createdStamp.setUser(resultSet.getString("BACRUSER").trim());


				// override some double displays, so don't display "0"
				double tempVal;
				// battery voltage
				tempVal = resultSet.getDouble("BAVOLTAGE");
				// JDBC getDouble returns 0 for SQL NULL, so NULL, zero and negative values all
				// show an empty field. For example, 1.2 shows "1.2" and 0.0 shows "". saveRecord
				// reverses this by storing NULL for empty or non-positive text.
				fieldVoltage.setText(tempVal > 0 ? String.valueOf(tempVal) : "");
				// battery capacity
				tempVal = resultSet.getDouble("BACAPACITY");
				fieldCapacity.setText(tempVal > 0 ? String.valueOf(tempVal) : "");

				// get and set photo
				byte[] imageBlob = null;
				try {
					// A null or empty blob is skipped and leaves any earlier preview in place. Any
					// failure while reading or decoding is printed and dropped, so the rest of the
					// record still counts as loaded. The false flag keeps a photo read from the
					// database from counting as changed.
					imageBlob = connector.readBlob(resultSet, "BAPHOTO");
					if (!(imageBlob == null || imageBlob.length < 1)) {
						String fn = resultSet.getString("BAPHOTONAME");
						loadPhoto(new ByteArrayInputStream(imageBlob), fn, false);
					}
				} catch (Exception e) {
					// get interested in the problem
					e.printStackTrace();
				}

			} else {
				// nothing to load
				signalHandled = editMode == 1;
			}


		} catch (Exception sqlex) {
			// debug
			sqlex.printStackTrace();
			// stop editing in problem case
			changed = false;
		}
		return changed || signalHandled;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean closeRecord(Object params) {
		// In mode 1 nothing was loaded, so the binder is skipped and the result is true. The early
		// return in the catch still runs the finally block, which clears the message and stops the
		// indeterminate bar whatever the outcome.
		boolean result = false;
		try {
			if (editMode != 1) {
				result = recordBinder.finishLoad(resultSet);
				recordBinder.endLoad();
			} else result = true;
		} catch (Exception sqlex) {
			// debug
			sqlex.printStackTrace();
			// stop process in problem case
			return false;
		} finally {
			// inform progress dialog
			if (progressDialog != null) {
				progressDialog.showMessage("", MessageLevel.NONE);
				progressDialog.getProgressPanel().getProgressBar().setIndeterminate(false);
			}
		}
		// return process state
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	public void onOpen(Object params) {
		// set tab on start up
		if ((editMode == 1) || (editMode == 3)) {
			// switch to product
			tabbedPane.setSelectedComponent(productScrollPane);
		}
		// place cursor
		focusSelectedTab();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean saveRecord(Object params, Properties dqmState) {

		// inform progress dialog
		if (progressDialog != null) {
			// Busy state for the save. The finally block below always resets the bar and then
			// shows either an empty message or the save error.
			progressDialog.getProgressPanel().getProgressBar().setIndeterminate(true);
			progressDialog.showMessage(AppCore.getText(BatteryEditPanel.class, "SAVING"), MessageLevel.BUSY);
		}

		// in anyway return process state
		boolean completed = false;
		try {
			// For new and copied records the cursor moves to the insert row before storeRecord, so
			// the binder writes into a fresh row. In copy mode the form still holds the loaded
			// values, which become the new row. In mode 4 the result set is read-only, so any
			// update call on it throws and the catch returns false.
			if (editMode == 1 || editMode == 3) {
				// prepare new insertion row
				resultSet.moveToInsertRow();
			}
			// update record binder
			completed = recordBinder.storeRecord(resultSet);
			// endStore runs whether or not storeRecord succeeded.
			recordBinder.endStore();

			// If storeRecord reports failure, no further column is written, nothing is inserted or
			// updated, and the method returns false with dqmState left as it was.
			if (completed) {
				// set a new id for new and copied records
				if ((editMode == 1) || (editMode == 3)) {
					// Only inserted rows get an id from the connector's generator for the BATTERY
					// table. An updated row keeps its existing BAID.
					resultSet.updateInt("BAID",
							connector.generateId(connector.getQualifiedTableName("BATTERY"),
									"BATTERY"));
				}

				// The photo columns are written on every insert, and on update only when
				// photoChanged is set. If either photoData or photoName is null, BAPHOTO becomes
				// NULL and BAPHOTONAME becomes an empty string. Otherwise the bytes go through the
				// connector's writeBlob.
				if (photoChanged || editMode == 1 ||
						editMode == 3) {
					// update photo and its name or clear values
					if (photoData == null || photoName == null) {
						// set NULL
						resultSet.updateObject("BAPHOTO", null);
						resultSet.updateString("BAPHOTONAME", "");
					} else {
						// update photos
						connector.writeBlob(resultSet, "BAPHOTO", photoData);
						resultSet.updateString("BAPHOTONAME", photoName);
					}
				}

				// An insert stamps the creation columns and an update stamps the change columns.
				// Both use the current time and the connector's user name.
				if (editMode == 1 || editMode == 3) {
					// update created time stamp
					resultSet.updateTimestamp("BACREATED", new Timestamp(new Date().getTime()));
					resultSet.updateString("BACRUSER", connector.getUserName());
				} else {
					// update changed stamp
					resultSet.updateTimestamp("BACHANGED", new Timestamp(new Date().getTime()));
					resultSet.updateString("BACHUSER", connector.getUserName());
				}

				// update some double values, set to null if <= 0
				double tempVal;
				// battery voltage
				tempVal = -1.0d;
				// Text that does not parse keeps the -1 default and is stored as NULL, as is zero
				// or a negative value. For example, "12.5" stores 12.5, while "" and "0" both
				// store NULL.
				try {
					tempVal = Double.parseDouble(fieldVoltage.getText());
				} catch (Exception pe) { /*no double value in field*/}
				if (tempVal <= 0) {
					resultSet.updateObject("BAVOLTAGE", null);
				} else {
					resultSet.updateDouble("BAVOLTAGE", tempVal);
				}
				// battery capacity
				tempVal = -1.0d;
				// Capacity follows the same rule as voltage: only a value above zero is stored,
				// otherwise NULL.
				try {
					tempVal = Double.parseDouble(fieldCapacity.getText());
				} catch (Exception pe) { /*no double value in field*/}
				if (tempVal <= 0) {
					resultSet.updateObject("BACAPACITY", null);
				} else {
					resultSet.updateDouble("BACAPACITY", tempVal);
				}

				// set rowstates
				DbUtil.writeProperties(resultSet, dqmState, connector);

				// write the row
				if ((editMode == 1) || (editMode == 3)) {
					// The row is written through the connector: inserted for modes 1 and 3,
					// updated in place for all other modes.
					connector.insertRow(resultSet);
				} else {
					connector.updateRow(resultSet);
				}
			}

		} catch (Exception sqlex) {
			// debug
			sqlex.printStackTrace();
			// clear state and stop
			dqmState.clear();
			// completed may already be true if the exception came after storeRecord, so it is
			// reset here. The finally block then reports the save error instead of success, and
			// the cleared dqmState carries no partial row states back to the caller.
			completed = false;
			return false;
		} finally {
			// inform progress dialog
			if (progressDialog != null) {
				// set state to finished without event
				progressDialog.getProgressPanel().getProgressBar().setIndeterminate(false);
				// Success clears the status text, and failure shows the localized save error at
				// ERROR level.
				if (completed) progressDialog.showMessage("", MessageLevel.NONE);
				else
					progressDialog.showMessage(AppCore.getText(BatteryEditPanel.class, "ERROR_SAVE"), MessageLevel.ERROR);
			}
		}
		// return process state
		return completed;
	}

	/**
	 * {@inheritDoc}
	 */
	public void release(Object params) {
		// deselect combo boxes
		comboStatus.setSelectedIndex(0);

		// release resources
		DbUtil.closeResultSet(resultSet);
		// The result set is closed before the connection that produced it.
		DbUtil.closeConnection(connection);
	}

	/**
	 * {@inheritDoc}
	 */
	public void clearForm(Object params) {
		// get and clear all text fields
		Vector usList = new Vector(0);
		// Collects the same widget set as prepareEditor: text and history fields from the product
		// and data panels, text fields only from the comment panel. The else branch below relies
		// on that to cast safely to HistoryField.
		ImageUtil.collectComponents(productPanel, usList, JTextField.class.getName());
		ImageUtil.collectComponents(productPanel, usList, HistoryField.class.getName());
		ImageUtil.collectComponents(dataPanel, usList, JTextField.class.getName());
		ImageUtil.collectComponents(dataPanel, usList, HistoryField.class.getName());
		ImageUtil.collectComponents(commentPanel, usList, JTextField.class.getName());

		// clear
		for (Component c : (Vector<Component>) usList) {
			if (c instanceof JTextField) {
				((JTextField) c).setText("");
			} else {
				((HistoryField) c).setText("");
			}
		}
		// clear textarea
		commentArea.setText("");

		// reset label
		labelIdValue.setText(AppCore.getText(BatteryEditPanel.class, "AUTO_INCREMENT"));
		// clear stamps
		changedStamp.clear();
		// Both stamps are cleared so a new record shows neither the creation nor the change user
		// of a previous one.
		createdStamp.clear();
		// clear photo
		labelPreview_I18N.setIcon(null);
		labelPreview_I18N.setToolTipText(null);
		// Resetting the photo state means the next insert writes a NULL photo unless a new image
		// is loaded first.
		photoData = null;
		photoName = null;
		photoChanged = false;
	}

	/**
	 * {@inheritDoc}
	 */
	public void configureUnit(String loginId, ConfigStore provider) {
		// store unit
		unitId = loginId;
		unit = provider;

		// status check
		if (!initialized) return;
	}

	/**
	 * {@inheritDoc}
	 */
	public void storeUnit(String loginId, ConfigStore consumer) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void unitRegistered(UnitRegistry unit, String loginId) {
		// do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void unitUnregistered(UnitRegistry unit, String loginId) {
		// do nothing
	}

	//--------------------------------------------------------------
	// internal
	//--------------------------------------------------------------

	/**
	 * Focuses primary component of the selected tab.
	 */
	protected void focusSelectedTab() {
		// request for component on selected tab
		if (tabbedPane.getSelectedComponent() == productScrollPane) {
			// Each tab has one field that receives focus through a FocusRequester. A selected
			// component that matches none of the three scroll panes gets no focus request.
			new FocusRequester(fieldName);
		} else if (tabbedPane.getSelectedComponent() == dataScrollPane) {
			new FocusRequester(sizeField);
		} else if (tabbedPane.getSelectedComponent() == commentScrollPane) {
			new FocusRequester(commentArea);
		}
	}

	/**
	 * Reloads the manufacturer combo box and selects the given id.
	 *
	 * @param cuId the id to select, -1 for none
	 */
	protected void reloadManufacturers(int cuId) {
		// The combo is emptied before refilling, so repeated calls do not add duplicate entries.
		comboManufacturer.removeAllItems();
		String sql = AppCore.getDbTextOptional(OrganizationDao.class,
				"QUERY_ORGANIZATION_ALL", connector, true);

		// fill combobox
		sql = sql.replaceAll("(%rowstates%)",
				DbUtil.rowStates(3));

		// String.replaceAll treats its pattern as a regex, so the parentheses only form a group
		// and the literal %rowstates% is replaced. The replacement string must not contain $ or
		// backslash, which replaceAll would interpret. An id of -1 selects nothing, while 42 would
		// select "42".
		ComboUtil.fillFromQuery(comboManufacturer, connector, connector.getDatabase(),
				sql, cuId != -1 ?
						String.valueOf(cuId) : null,
				true, false);
	}

	/**
	 * Reloads the size suggestions.
	 */
	protected void reloadSizes() {
		// reload combo box for sizes
		sizeField.setText((String) null);
		// The current text and the suggestion list are cleared before the query fills them again,
		// so stale suggestions from an earlier load do not survive. The other reload methods below
		// follow the same steps, each with its own query text.
		sizeField.setItems(new String[0]);
		String sql = AppCore.getDbTextOptional(BatteryQueries.class,
				"QUERY_SIZE_ALL", connector, true);
		// fill combobox
		sql = sql.replaceAll("(%rowstates%)",
				DbUtil.rowStates(3));
		ComboUtil.fillHistory(sizeField, connector, connector.getDatabase(),
				sql, true, false);
	}

	/**
	 * Reloads the IEC name suggestions.
	 */
	protected void reloadIecNames() {
		// reload combo box for IEC names
		iecField.setText((String) null);
		// Same steps as reloadSizes, using the IEC query text.
		iecField.setItems(new String[0]);
		String sql = AppCore.getDbTextOptional(BatteryQueries.class,
				"QUERY_IEC_ALL", connector, true);
		// fill combobox
		sql = sql.replaceAll("(%rowstates%)",
				DbUtil.rowStates(3));
		ComboUtil.fillHistory(iecField, connector, connector.getDatabase(),
				sql, true, false);
	}

	/**
	 * Reloads the other size suggestions.
	 */
	protected void reloadOtherSizes() {
		// reload combo box for other sizes
		sizeOtherField.setText((String) null);
		// Same steps as reloadSizes, using the other-sizes query text.
		sizeOtherField.setItems(new String[0]);
		String sql = AppCore.getDbTextOptional(BatteryQueries.class,
				"QUERY_SIZE_OTHER_ALL", connector, true);
		// fill combobox
		sql = sql.replaceAll("(%rowstates%)",
				DbUtil.rowStates(3));
		ComboUtil.fillHistory(sizeOtherField, connector, connector.getDatabase(),
				sql, true, false);
	}

	/**
	 * Reloads the cell type suggestions.
	 */
	protected void reloadCellTypes() {
		// reload combo box for cell types
		cellTypeField.setText((String) null);
		// Same steps as reloadSizes, using the cell-type query text.
		cellTypeField.setItems(new String[0]);
		String sql = AppCore.getDbTextOptional(BatteryQueries.class,
				"QUERY_CELLTYPE_ALL", connector, true);
		// fill combobox
		sql = sql.replaceAll("(%rowstates%)",
				DbUtil.rowStates(3));
		ComboUtil.fillHistory(cellTypeField, connector, connector.getDatabase(),
				sql, true, false);
	}

	/**
	 * Reloads the capacity unit suggestions.
	 */
	protected void reloadCapacityUnits() {
		// reload combo box for capacity units
		capacityUnitField.setText((String) null);
		// Same steps as reloadSizes, using the capacity-unit query text.
		capacityUnitField.setItems(new String[0]);
		String sql = AppCore.getDbTextOptional(BatteryQueries.class,
				"QUERY_CAPAUNIT_ALL", connector, true);
		// fill combobox
		sql = sql.replaceAll("(%rowstates%)",
				DbUtil.rowStates(3));
		ComboUtil.fillHistory(capacityUnitField, connector, connector.getDatabase(),
				sql, true, false);
	}

	/**
	 * Loads photo into temporary data. Sets preview too.
	 *
	 * @param in          the input stream to read
	 * @param fname       the photo name
	 * @param overwriteFn the changed state to set on success
	 */
	protected void loadPhoto(InputStream in, String fname, boolean overwriteFn) {
		// load data
		try {
			// The whole stream is read in 1024-byte chunks into memory. photoData is set before
			// decoding and is nulled again below if no usable image results.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
			out.flush();
			// set image data
			photoData = out.toByteArray();
			// load icon
			ImageIcon img = ImageUtil.createIcon(photoData);
			// ImageIcon reports -1 for width or height when the image could not be loaded, so such
			// data goes to the failure path below.
			if ((img != null) && (img.getIconWidth() != -1) &&
					(img.getIconHeight() != -1)) {
				// create and set preview image
				Dimension d = labelPreview_I18N.getSize();
				// The thumbnail is requested 5 pixels smaller than the preview label in each
				// direction. For example, a 200x150 label asks for 195x145.
				Image thumb = ImageUtil.scaleImage(img.getImage(),
						this, d.width - 5, d.height - 5);
				labelPreview_I18N.setIcon(new ImageIcon(thumb));

				// set photo name and info
				photoName = fname;
				// Only a successful load sets photoChanged directly to the caller's flag, so
				// loadRecord's false marks a database photo as unchanged.
				photoChanged = overwriteFn;
				// set tipText
				String ttt = AppCore.getTextWithArgs(BatteryEditPanel.class,
						"TOOLTIP_PREVIEW",
						new String[]{"(%width%)", "(%height%)", "(%name%)"},
						new String[]{String.valueOf(img.getIconWidth()),
								String.valueOf(img.getIconHeight()), String.valueOf(photoName)});
				// The tooltip fills the width, height and name placeholders. The text is then
				// cleared so the tip text does not show beside the icon.
				labelPreview_I18N.setToolTipText(ttt);
				labelPreview_I18N.setText(null);
				// loaded, the stream is closed below
				return;
			}
		} catch (Exception ioex) {
			ioex.printStackTrace();
		} finally {
			// always close stream
			try {
				// Runs on both the success return and the failure path, so the stream is always
				// closed.
				in.close();
			} catch (Exception ioex) { /*ignore*/}
		}

		// no usable image: clear data, changed only when the user chose it
		photoChanged = overwriteFn || photoChanged;
		photoData = null;
		photoName = null;
		// clear preview image
		labelPreview_I18N.setIcon(null);
		labelPreview_I18N.setToolTipText(null);
		// report problem
		String msg = AppCore.getText(BatteryEditPanel.class, "OPEN_FAILED");
		if (progressDialog != null) {
			// The error is shown for 15000 milliseconds, and only when a status bar was given.
			progressDialog.showTimedMessage(msg, MessageLevel.ERROR, 15000);
		}
	}

	/**
	 * Update button states depending on combo box states.
	 */
	protected void updateButtonStates() {
		// get integer data from string
		int lId = -1;
		// lId stays -1 when nothing is selected, when the selected item is null (the
		// NullPointerException is caught), or when its value is not an integer. For example, a
		// value of "12" gives 12.
		try {
			ComboItem manu = (ComboItem) comboManufacturer.getSelectedItem();
			lId = Integer.parseInt(String.valueOf(manu.getValue()));
		} catch (Exception ex) { /*wrong format*/}

		// read-only mode
		boolean mode = (editMode == 4);
		// change enables by view state
		buttonAddOrg_I18N.setEnabled(!mode);
		// In mode 4 add, edit and copy are always disabled, and view is enabled only when a
		// manufacturer is selected. In other modes add is always enabled, and the other three need
		// a selection.
		buttonEditOrg_I18N.setEnabled(lId != -1 && !mode);
		buttonViewOrg_I18N.setEnabled(lId != -1);
		buttonCopyOrg_I18N.setEnabled(lId != -1 && !mode);
	}

	/**
	 * The event button is pushed.
	 *
	 * @param evt the button event
	 */
	@Override
	public void actionPerformed(final ActionEvent evt) {
		// The event is wrapped with this panel and queued with invokeLater, so the work runs after
		// the current event has finished dispatching.
		OrgPhotoButtonAction oba = new OrgPhotoButtonAction(this, evt);
		// perform action
		SwingUtilities.invokeLater(oba);
	}

	/**
	 * Builds the form components.
	 */
	private void initComponents() {
		// Builds the whole widget tree. It runs from the constructor only at design time,
		// otherwise once from prepareEditor, and every field used elsewhere is null until then.
		tabbedPane = new JTabbedPane();
		productScrollPane = new JScrollPane();
		productPanel = new JPanel();
		labelBAID_I18N = new JLabel();
		labelIdValue = new JLabel();
		labelBAOGID_I18N = new JLabel();
		orgPanel = new JPanel();
		comboManufacturer = new JComboBox<>();
		orgToolBar = new JToolBar();
		buttonAddOrg_I18N = new JButton();
		buttonEditOrg_I18N = new JButton();
		buttonViewOrg_I18N = new JButton();
		buttonCopyOrg_I18N = new JButton();
		labelBANAME_I18N = new JLabel();
		fieldName = new JTextField();
		labelBAID1_I18N = new JLabel();
		fieldId1 = new JTextField();
		labelBAID2_I18N = new JLabel();
		fieldId2 = new JTextField();
		labelBAURL_I18N = new JLabel();
		fieldUrl = new JTextField();
		labelBAYEAR_I18N = new JLabel();
		fieldYear = new JTextField();
		labelBAROWSTATE_I18N = new JLabel();
		comboStatus = new JComboBox<>();
		labelBACHANGED_I18N = new JLabel();
		changedStamp = new TimestampPanel();
		labelBACREATED_I18N = new JLabel();
		createdStamp = new TimestampPanel();
		dataScrollPane = new JScrollPane();
		dataPanel = new JPanel();
		dataSheetPanel = new JPanel();
		labelSize_I18N = new JLabel();
		sizeField = new HistoryField();
		labelIEC_I18N = new JLabel();
		iecField = new HistoryField();
		labelSizeOther_I18N = new JLabel();
		sizeOtherField = new HistoryField();
		labelBACELLTYPE_I18N = new JLabel();
		cellTypeField = new HistoryField();
		labelBARECHARGEABLE_I18N = new JLabel();
		comboRechargeable = new JComboBox<>();
		labelBAVOLTAGE_I18N = new JLabel();
		JPanel voltagePanel = new JPanel();
		fieldVoltage = new JTextField();
		labelVoltageUnit_I18N = new JLabel();
		labelBACAPACITY_I18N = new JLabel();
		JPanel capacityPanel = new JPanel();
		fieldCapacity = new JTextField();
		capacityUnitField = new HistoryField();
		labelStdCharging_I18N = new JLabel();
		JPanel stdChargePanel = new JPanel();
		fieldStdChargeHours = new JTextField();
		labelStdChargeUnit_I18N = new JLabel();
		fieldStdChargeMa = new JTextField();
		labelStdChargeUnit2_I18N = new JLabel();
		labelFstCharging_I18N = new JLabel();
		JPanel fstChargePanel = new JPanel();
		fieldFstChargeHours = new JTextField();
		labelFstChargeUnit_I18N = new JLabel();
		fieldFstChargeMa = new JTextField();
		labelFstChargeUnit2_I18N = new JLabel();
		photoPanel = new JPanel();
		labelBAPHOTO_I18N = new JLabel();
		labelPreview_I18N = new JLabel();
		photoToolBar = new JToolBar();
		buttonOpenFile_I18N = new JButton();
		buttonClearPreview_I18N = new JButton();
		commentScrollPane = new JScrollPane();
		commentPanel = new JPanel();
		labelBACOMMENT_I18N = new JLabel();
		commentTextScroll = new JScrollPane();
		commentArea = new JTextArea();
		setBorder(null);
		setName("this");
		setLayout(new BorderLayout());

		tabbedPane.setName("tabbedPane");

		productScrollPane.setViewportBorder(null);
		productScrollPane.setBorder(null);
		productScrollPane.setName("scrollPaneProduct");

		productPanel.setBorder(new EmptyBorder(10, 10, 10, 20));
		productPanel.setAutoscrolls(true);
		productPanel.setName("panelProduct");
		// Two columns: captions at preferred width and values filling the rest. Ten rows, where
		// the first and the last two are fixed at 20 pixels and the rest take their preferred
		// height.
		productPanel.setLayout(new TableLayout(new double[][]{{TableLayout.PREFERRED, TableLayout.FILL}, {20, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, 20, 20}}));
		((TableLayout) productPanel.getLayout()).setHGap(5);
		((TableLayout) productPanel.getLayout()).setVGap(5);

		labelBAID_I18N.setText("Battery:");
		labelBAID_I18N.setName("labelBAID_I18N");
		// TableLayoutConstraints give the first column and row, the last column and row, then the
		// horizontal and vertical alignment. Each widget here occupies a single cell.
		productPanel.add(labelBAID_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.BOTTOM));

		labelIdValue.setFont(new Font("Tahoma", 1, 13));
		labelIdValue.setName("labelBAID");
		productPanel.add(labelIdValue, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.LEFT, TableLayout.FULL));

		labelBAOGID_I18N.setText("Manufacturer:");
		labelBAOGID_I18N.setLabelFor(comboManufacturer);
		labelBAOGID_I18N.setName("labelBAOGID_I18N");
		productPanel.add(labelBAOGID_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayout.FULL, TableLayout.FULL));

		orgPanel.setName("panel2");
		orgPanel.setLayout(new TableLayout(new double[][]{{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL}, {TableLayout.PREFERRED}}));
		((TableLayout) orgPanel.getLayout()).setHGap(5);
		((TableLayout) orgPanel.getLayout()).setVGap(5);

		comboManufacturer.setName("comboBox_BAOGID");
		orgPanel.add(comboManufacturer, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.LEFT, TableLayout.CENTER));

		orgToolBar.setFloatable(false);
		orgToolBar.setName("toolBar2");

		buttonAddOrg_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/add2_16.png")));
		buttonAddOrg_I18N.setToolTipText("Add new manufacturer");
		buttonAddOrg_I18N.setName("buttonAddOrg_I18N");
		orgToolBar.add(buttonAddOrg_I18N);

		buttonEditOrg_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/pencil2_16.png")));
		buttonEditOrg_I18N.setToolTipText("Edit the selected manufacturer");
		buttonEditOrg_I18N.setName("buttonEditOrg_I18N");
		orgToolBar.add(buttonEditOrg_I18N);

		buttonViewOrg_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/eyeglasses_16.png")));
		buttonViewOrg_I18N.setToolTipText("View the selected manufacturer (read-only)");
		buttonViewOrg_I18N.setName("buttonViewOrg_I18N");
		orgToolBar.add(buttonViewOrg_I18N);

		buttonCopyOrg_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/copy_16.png")));
		buttonCopyOrg_I18N.setToolTipText("Copy the selected manufacturer");
		buttonCopyOrg_I18N.setName("buttonCopyOrg_I18N");
		orgToolBar.add(buttonCopyOrg_I18N);

		orgPanel.add(orgToolBar, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.FULL, TableLayout.FULL));

		productPanel.add(orgPanel, new TableLayoutConstraints(1, 1, 1, 1, TableLayout.FULL, TableLayout.FULL));

		labelBANAME_I18N.setText("Name:");
		labelBANAME_I18N.setLabelFor(fieldName);
		labelBANAME_I18N.setName("labelBANAME_I18N");
		productPanel.add(labelBANAME_I18N, new TableLayoutConstraints(0, 2, 0, 2, TableLayout.FULL, TableLayout.FULL));

		fieldName.setColumns(50);
		fieldName.setName("textField_BANAME");
		productPanel.add(fieldName, new TableLayoutConstraints(1, 2, 1, 2, TableLayout.FULL, TableLayout.FULL));

		labelBAID1_I18N.setText("ID 1");
		labelBAID1_I18N.setLabelFor(fieldId1);
		labelBAID1_I18N.setName("labelBAID1_I18N");
		productPanel.add(labelBAID1_I18N, new TableLayoutConstraints(0, 3, 0, 3, TableLayout.FULL, TableLayout.FULL));

		fieldId1.setColumns(50);
		fieldId1.setName("textField_BAID1");
		productPanel.add(fieldId1, new TableLayoutConstraints(1, 3, 1, 3, TableLayout.FULL, TableLayout.FULL));

		labelBAID2_I18N.setText("ID 2");
		labelBAID2_I18N.setLabelFor(fieldId2);
		labelBAID2_I18N.setName("labelBAID2_I18N");
		productPanel.add(labelBAID2_I18N, new TableLayoutConstraints(0, 4, 0, 4, TableLayout.FULL, TableLayout.FULL));

		fieldId2.setColumns(50);
		fieldId2.setName("textField_BAID2");
		productPanel.add(fieldId2, new TableLayoutConstraints(1, 4, 1, 4, TableLayout.FULL, TableLayout.FULL));

		labelBAURL_I18N.setText("Internet:");
		labelBAURL_I18N.setLabelFor(fieldUrl);
		labelBAURL_I18N.setName("labelBAURL_I18N");
		productPanel.add(labelBAURL_I18N, new TableLayoutConstraints(0, 5, 0, 5, TableLayout.FULL, TableLayout.FULL));

		fieldUrl.setColumns(50);
		fieldUrl.setName("textField_BAURL");
		productPanel.add(fieldUrl, new TableLayoutConstraints(1, 5, 1, 5, TableLayout.FULL, TableLayout.FULL));

		labelBAYEAR_I18N.setText("Year:");
		labelBAYEAR_I18N.setLabelFor(fieldYear);
		labelBAYEAR_I18N.setName("labelBAYEAR_I18N");
		productPanel.add(labelBAYEAR_I18N, new TableLayoutConstraints(0, 6, 0, 6, TableLayout.FULL, TableLayout.FULL));

		fieldYear.setColumns(4);
		fieldYear.setName("textField_BAYEAR");
		productPanel.add(fieldYear, new TableLayoutConstraints(1, 6, 1, 6, TableLayout.LEFT, TableLayout.FULL));

		labelBAROWSTATE_I18N.setText("Status:");
		labelBAROWSTATE_I18N.setLabelFor(comboStatus);
		labelBAROWSTATE_I18N.setName("labelBAROWSTATE_I18N");
		productPanel.add(labelBAROWSTATE_I18N, new TableLayoutConstraints(0, 7, 0, 7, TableLayout.FULL, TableLayout.FULL));

		// The status combo is never enabled in the shown code, so the row state can only be
		// displayed here.
		comboStatus.setEnabled(false);
		comboStatus.setName("comboBox_BAROWSTATE");
		productPanel.add(comboStatus, new TableLayoutConstraints(1, 7, 1, 7, TableLayout.LEFT, TableLayout.FULL));

		labelBACHANGED_I18N.setText("Changed:");
		labelBACHANGED_I18N.setLabelFor(changedStamp);
		labelBACHANGED_I18N.setName("labelBACHANGED_I18N");
		productPanel.add(labelBACHANGED_I18N, new TableLayoutConstraints(0, 8, 0, 8, TableLayout.FULL, TableLayout.FULL));

		changedStamp.setName("timestampPanelChanged");
		productPanel.add(changedStamp, new TableLayoutConstraints(1, 8, 1, 8, TableLayout.LEFT, TableLayout.CENTER));

		labelBACREATED_I18N.setText("Created:");
		labelBACREATED_I18N.setLabelFor(createdStamp);
		labelBACREATED_I18N.setName("labelBACREATED_I18N");
		productPanel.add(labelBACREATED_I18N, new TableLayoutConstraints(0, 9, 0, 9, TableLayout.FULL, TableLayout.FULL));

		createdStamp.setName("timestampPanelCreated");
		productPanel.add(createdStamp, new TableLayoutConstraints(1, 9, 1, 9, TableLayout.LEFT, TableLayout.CENTER));

		productScrollPane.setViewportView(productPanel);

		tabbedPane.addTab("Product", productScrollPane);

		dataScrollPane.setViewportBorder(null);
		dataScrollPane.setBorder(null);
		dataScrollPane.setName("scrollPaneDataSheet");

		dataPanel.setName("panelDataSheet");
		// The data tab splits into a fixed 350-pixel column for the data sheet and a filling
		// column for the photo.
		dataPanel.setLayout(new TableLayout(new double[][]{{350, TableLayout.FILL}, {TableLayout.FILL}}));

		dataSheetPanel.setBorder(new EmptyBorder(10, 10, 10, 0));
		dataSheetPanel.setAutoscrolls(true);
		dataSheetPanel.setName("panelData");
		dataSheetPanel.setLayout(new TableLayout(new double[][]{{TableLayout.PREFERRED, TableLayout.FILL}, {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
		((TableLayout) dataSheetPanel.getLayout()).setHGap(5);
		((TableLayout) dataSheetPanel.getLayout()).setVGap(5);

		labelSize_I18N.setText("Size:");
		labelSize_I18N.setName("labelSize_I18N");
		dataSheetPanel.add(labelSize_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));

		sizeField.setName("historyField_BASIZE");
		dataSheetPanel.add(sizeField, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.LEFT, TableLayout.FULL));

		labelIEC_I18N.setText("IEC Name:");
		labelIEC_I18N.setName("labelIEC_I18N");
		dataSheetPanel.add(labelIEC_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayout.FULL, TableLayout.FULL));

		iecField.setName("historyField_BAIEC");
		dataSheetPanel.add(iecField, new TableLayoutConstraints(1, 1, 1, 1, TableLayout.LEFT, TableLayout.FULL));

		labelSizeOther_I18N.setText("Other Sizes:");
		labelSizeOther_I18N.setName("labelSizeOther_I18N");
		dataSheetPanel.add(labelSizeOther_I18N, new TableLayoutConstraints(0, 2, 0, 2, TableLayout.FULL, TableLayout.FULL));

		sizeOtherField.setName("historyField_BASIZEOTHER");
		dataSheetPanel.add(sizeOtherField, new TableLayoutConstraints(1, 2, 1, 2, TableLayout.FULL, TableLayout.FULL));

		labelBACELLTYPE_I18N.setText("Cell Type:");
		labelBACELLTYPE_I18N.setName("labelBACELLTYPE_I18N");
		dataSheetPanel.add(labelBACELLTYPE_I18N, new TableLayoutConstraints(0, 3, 0, 3, TableLayout.FULL, TableLayout.FULL));

		cellTypeField.setName("historyField_BACELLTYPE");
		dataSheetPanel.add(cellTypeField, new TableLayoutConstraints(1, 3, 1, 3, TableLayout.LEFT, TableLayout.FULL));

		labelBARECHARGEABLE_I18N.setText("Rechargeable:");
		labelBARECHARGEABLE_I18N.setLabelFor(comboRechargeable);
		labelBARECHARGEABLE_I18N.setName("labelBARECHARGEABLE_I18N");
		dataSheetPanel.add(labelBARECHARGEABLE_I18N, new TableLayoutConstraints(0, 4, 0, 4, TableLayout.FULL, TableLayout.FULL));

		comboRechargeable.setName("comboBox_BARECHARGEABLE");
		dataSheetPanel.add(comboRechargeable, new TableLayoutConstraints(1, 4, 1, 4, TableLayout.LEFT, TableLayout.FULL));

		labelBAVOLTAGE_I18N.setText("Voltage:");
		labelBAVOLTAGE_I18N.setLabelFor(fieldVoltage);
		labelBAVOLTAGE_I18N.setName("labelBAVOLTAGE_I18N");
		dataSheetPanel.add(labelBAVOLTAGE_I18N, new TableLayoutConstraints(0, 5, 0, 5, TableLayout.FULL, TableLayout.FULL));

		voltagePanel.setName("panel1");
		// The unit sub-panels put a 5-pixel spacer column between each value field and its unit.
		voltagePanel.setLayout(new TableLayout(new double[][]{{TableLayout.PREFERRED, 5, TableLayout.PREFERRED}, {TableLayout.PREFERRED}}));
		((TableLayout) voltagePanel.getLayout()).setVGap(5);

		fieldVoltage.setColumns(5);
		fieldVoltage.setName("textFieldBAVOLTAGE");
		voltagePanel.add(fieldVoltage, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));

		labelVoltageUnit_I18N.setText("V");
		labelVoltageUnit_I18N.setName("labelVoltageUnit_I18N");
		voltagePanel.add(labelVoltageUnit_I18N, new TableLayoutConstraints(2, 0, 2, 0, TableLayout.FULL, TableLayout.FULL));

		dataSheetPanel.add(voltagePanel, new TableLayoutConstraints(1, 5, 1, 5, TableLayout.FULL, TableLayout.FULL));

		labelBACAPACITY_I18N.setText("Capacity:");
		labelBACAPACITY_I18N.setLabelFor(fieldCapacity);
		labelBACAPACITY_I18N.setName("labelBACAPACITY_I18N");
		dataSheetPanel.add(labelBACAPACITY_I18N, new TableLayoutConstraints(0, 6, 0, 6, TableLayout.FULL, TableLayout.FULL));

		capacityPanel.setName("panel3");
		capacityPanel.setLayout(new TableLayout(new double[][]{{TableLayout.PREFERRED, 5, TableLayout.PREFERRED}, {TableLayout.PREFERRED}}));
		((TableLayout) capacityPanel.getLayout()).setVGap(5);

		fieldCapacity.setColumns(5);
		fieldCapacity.setName("textFieldBACAPACITY");
		capacityPanel.add(fieldCapacity, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));

		capacityUnitField.setName("historyField_BACAPAUNIT");
		// The capacity unit is a history field rather than a fixed label, so its suggestions come
		// from reloadCapacityUnits.
		capacityPanel.add(capacityUnitField, new TableLayoutConstraints(2, 0, 2, 0, TableLayout.LEFT, TableLayout.FULL));

		dataSheetPanel.add(capacityPanel, new TableLayoutConstraints(1, 6, 1, 6, TableLayout.FULL, TableLayout.FULL));

		labelStdCharging_I18N.setText("Charging (Std.):");
		labelStdCharging_I18N.setLabelFor(fieldStdChargeHours);
		labelStdCharging_I18N.setName("labelStdCharging_I18N");
		dataSheetPanel.add(labelStdCharging_I18N, new TableLayoutConstraints(0, 7, 0, 7, TableLayout.FULL, TableLayout.FULL));

		stdChargePanel.setName("panel4");
		// Four cells separated by 5-pixel spacers: hours field, "hours at", current field, "mA".
		// The fast-charge panel below uses the same layout.
		stdChargePanel.setLayout(new TableLayout(new double[][]{{TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED}, {TableLayout.PREFERRED}}));
		((TableLayout) stdChargePanel.getLayout()).setVGap(5);

		fieldStdChargeHours.setColumns(5);
		fieldStdChargeHours.setName("textField_BASTDCHARGEH");
		stdChargePanel.add(fieldStdChargeHours, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));

		labelStdChargeUnit_I18N.setText("hours at");
		labelStdChargeUnit_I18N.setName("labelStdChargeUnit_I18N");
		stdChargePanel.add(labelStdChargeUnit_I18N, new TableLayoutConstraints(2, 0, 2, 0, TableLayout.FULL, TableLayout.FULL));

		fieldStdChargeMa.setColumns(5);
		fieldStdChargeMa.setName("textField_BASTDCHARGEMA");
		stdChargePanel.add(fieldStdChargeMa, new TableLayoutConstraints(4, 0, 4, 0, TableLayout.FULL, TableLayout.FULL));

		labelStdChargeUnit2_I18N.setText("mA");
		labelStdChargeUnit2_I18N.setName("labelStdChargeUnit2_I18N");
		stdChargePanel.add(labelStdChargeUnit2_I18N, new TableLayoutConstraints(6, 0, 6, 0, TableLayout.FULL, TableLayout.FULL));

		dataSheetPanel.add(stdChargePanel, new TableLayoutConstraints(1, 7, 1, 7, TableLayout.FULL, TableLayout.FULL));

		labelFstCharging_I18N.setText("Charging (Fast):");
		labelFstCharging_I18N.setLabelFor(fieldFstChargeHours);
		labelFstCharging_I18N.setName("labelFstCharging_I18N");
		dataSheetPanel.add(labelFstCharging_I18N, new TableLayoutConstraints(0, 8, 0, 8, TableLayout.FULL, TableLayout.FULL));

		fstChargePanel.setName("panel5");
		fstChargePanel.setLayout(new TableLayout(new double[][]{{TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED}, {TableLayout.PREFERRED}}));
		((TableLayout) fstChargePanel.getLayout()).setVGap(5);

		fieldFstChargeHours.setColumns(5);
		fieldFstChargeHours.setName("textField_BAFSTCHARGEH");
		fstChargePanel.add(fieldFstChargeHours, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));

		labelFstChargeUnit_I18N.setText("hours at");
		labelFstChargeUnit_I18N.setName("labelFstChargeUnit_I18N");
		fstChargePanel.add(labelFstChargeUnit_I18N, new TableLayoutConstraints(2, 0, 2, 0, TableLayout.FULL, TableLayout.FULL));

		fieldFstChargeMa.setColumns(5);
		fieldFstChargeMa.setName("textField_BAFSTCHARGEMA");
		fstChargePanel.add(fieldFstChargeMa, new TableLayoutConstraints(4, 0, 4, 0, TableLayout.FULL, TableLayout.FULL));

		labelFstChargeUnit2_I18N.setText("mA");
		labelFstChargeUnit2_I18N.setName("labelFstChargeUnit2_I18N");
		fstChargePanel.add(labelFstChargeUnit2_I18N, new TableLayoutConstraints(6, 0, 6, 0, TableLayout.FULL, TableLayout.FULL));

		dataSheetPanel.add(fstChargePanel, new TableLayoutConstraints(1, 8, 1, 8, TableLayout.FULL, TableLayout.FULL));

		dataPanel.add(dataSheetPanel, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));

		photoPanel.setBorder(new EmptyBorder(10, 0, 10, 20));
		photoPanel.setName("panelPhoto");
		// The preview fills the first row and the photo toolbar sits right-aligned in the second.
		photoPanel.setLayout(new TableLayout(new double[][]{{TableLayout.PREFERRED, TableLayout.FILL}, {TableLayout.FILL, TableLayout.PREFERRED}}));
		((TableLayout) photoPanel.getLayout()).setHGap(5);
		((TableLayout) photoPanel.getLayout()).setVGap(5);

		labelBAPHOTO_I18N.setText("Photo:");
		labelBAPHOTO_I18N.setName("labelBAPHOTO_I18N");
		photoPanel.add(labelBAPHOTO_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.TOP));

		labelPreview_I18N.setBorder(new EtchedBorder());
		// This hint text shows until loadPhoto displays an image and sets the label text to null.
		labelPreview_I18N.setText("<html>\n<b>Tip:</b><br>\nShould have at least 100x100 pixels (no borders).<br>\nPlease use a transparent background to display<br>\nrechargeables nicely on device figure.<br>\n</html>");
		// Zero is SwingConstants.CENTER, so the hint and the preview are centred.
		labelPreview_I18N.setHorizontalAlignment(0);
		labelPreview_I18N.setName("labelPreview_I18N");
		photoPanel.add(labelPreview_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.FULL, TableLayout.FULL));

		photoToolBar.setFloatable(false);
		photoToolBar.setName("toolBar3");

		buttonOpenFile_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/folder_16.png")));
		buttonOpenFile_I18N.setToolTipText("Open photo file...");
		buttonOpenFile_I18N.setName("buttonOpenFile_I18N");
		photoToolBar.add(buttonOpenFile_I18N);

		buttonClearPreview_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/battman/resource/delete2_16.png")));
		buttonClearPreview_I18N.setToolTipText("Clear preview");
		buttonClearPreview_I18N.setName("buttonClearPreview_I18N");
		photoToolBar.add(buttonClearPreview_I18N);

		photoPanel.add(photoToolBar, new TableLayoutConstraints(1, 1, 1, 1, TableLayout.RIGHT, TableLayout.FULL));

		dataPanel.add(photoPanel, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.FULL, TableLayout.FULL));

		dataScrollPane.setViewportView(dataPanel);

		tabbedPane.addTab("Data Sheet", dataScrollPane);

		commentScrollPane.setViewportBorder(null);
		commentScrollPane.setBorder(null);
		commentScrollPane.setName("scrollPaneComment");

		commentPanel.setBorder(new EmptyBorder(10, 10, 10, 20));
		commentPanel.setAutoscrolls(true);
		commentPanel.setName("panelComment");
		commentPanel.setLayout(new TableLayout(new double[][]{{TableLayout.PREFERRED, TableLayout.FILL}, {TableLayout.PREFERRED}}));
		((TableLayout) commentPanel.getLayout()).setHGap(5);
		((TableLayout) commentPanel.getLayout()).setVGap(5);

		labelBACOMMENT_I18N.setText("Comment:");
		labelBACOMMENT_I18N.setLabelFor(commentArea);
		labelBACOMMENT_I18N.setName("labelBACOMMENT_I18N");
		commentPanel.add(labelBACOMMENT_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.TOP));

		commentTextScroll.setName("scrollPane");

		commentArea.setRows(20);
		commentArea.setColumns(50);
		commentArea.setName("textArea_BACOMMENT");
		commentTextScroll.setViewportView(commentArea);

		commentPanel.add(commentTextScroll, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.FULL, TableLayout.FULL));

		commentScrollPane.setViewportView(commentPanel);

		tabbedPane.addTab("Comment", commentScrollPane);

		// The tabbed pane goes to the NORTH area of the BorderLayout.
		add(tabbedPane, BorderLayout.NORTH);
	}

	// Variables declaration
	private JTextArea commentArea;
	/**
	 * Unlike most widgets here, the manufacturer buttons, the photo buttons, comboManufacturer and
	 * labelPreview_I18N are package-private, so classes in this package can reach them.
	 */
	JButton buttonAddOrg_I18N;
	JButton buttonClearPreview_I18N;
	JButton buttonCopyOrg_I18N;
	JButton buttonEditOrg_I18N;
	JButton buttonOpenFile_I18N;
	JButton buttonViewOrg_I18N;
	private JComboBox comboStatus;
	JComboBox comboManufacturer;
	private JComboBox comboRechargeable;
	private JLabel labelBACAPACITY_I18N;
	private JLabel labelBACELLTYPE_I18N;
	private JLabel labelBACOMMENT_I18N;
	private JLabel labelBACHANGED_I18N;
	private JLabel labelBACREATED_I18N;
	private JLabel labelBAID1_I18N;
	private JLabel labelBAID2_I18N;
	private JLabel labelBAID_I18N;
	private JLabel labelBANAME_I18N;
	private JLabel labelBAOGID_I18N;
	private JLabel labelBAPHOTO_I18N;
	private JLabel labelBAROWSTATE_I18N;
	private JLabel labelBARECHARGEABLE_I18N;
	private JLabel labelBAURL_I18N;
	private JLabel labelBAVOLTAGE_I18N;
	private JLabel labelBAYEAR_I18N;
	private JLabel labelFstCharging_I18N;
	private JLabel labelFstChargeUnit2_I18N;
	private JLabel labelFstChargeUnit_I18N;
	private JLabel labelIEC_I18N;
	private JLabel labelIdValue;
	JLabel labelPreview_I18N;
	private JLabel labelSizeOther_I18N;
	private JLabel labelSize_I18N;
	private JLabel labelStdCharging_I18N;
	private JLabel labelStdChargeUnit2_I18N;
	private JLabel labelStdChargeUnit_I18N;
	private JLabel labelVoltageUnit_I18N;
	private JPanel commentPanel;
	private JPanel dataPanel;
	private JPanel dataSheetPanel;
	private JPanel orgPanel;
	private JPanel photoPanel;
	private JPanel productPanel;
	private JScrollPane commentScrollPane;
	private JScrollPane commentTextScroll;
	private JScrollPane dataScrollPane;
	private JScrollPane productScrollPane;
	private JTabbedPane tabbedPane;
	private JTextField fieldCapacity;
	private JTextField fieldFstChargeHours;
	private JTextField fieldFstChargeMa;
	private JTextField fieldId1;
	private JTextField fieldId2;
	private JTextField fieldName;
	private JTextField fieldStdChargeHours;
	private JTextField fieldStdChargeMa;
	private JTextField fieldUrl;
	private JTextField fieldVoltage;
	private JTextField fieldYear;
	private JToolBar orgToolBar;
	private JToolBar photoToolBar;

	// time stamps and history fields
	private TimestampPanel changedStamp;
	/**
	 * Both stamp panels are filled in loadRecord and emptied in clearForm.
	 */
	private TimestampPanel createdStamp;
	private HistoryField capacityUnitField;
	private HistoryField iecField;
	private HistoryField cellTypeField;
	private HistoryField sizeOtherField;
	/**
	 * The history fields take their suggestions from the reload methods and are unwrapped to their
	 * inner text fields wherever text fields are collected.
	 */
	private HistoryField sizeField;
	// End of variables declaration

}
