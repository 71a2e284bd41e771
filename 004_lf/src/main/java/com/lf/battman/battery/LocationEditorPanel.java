/*
 * Shows one row of a location table in four tabs (location, contact, photo, comment), lets the
 * user edit it, and writes it back through an updatable JDBC ResultSet. A host drives it in order:
 * createParams builds per-row parameters, prepareEditor checks them and builds the GUI once,
 * loadData opens the connection and query, loadRecord fills the fields, closeRecord ends loading,
 * saveRecord inserts or updates, and release closes the ResultSet and connection. The mode set in
 * prepareEditor steers every later step: mode 1 reads no row and inserts, mode 3 reads a row and
 * inserts it as a new one, and mode 4 opens the query read-only. Photo bytes, name and change flag
 * are kept in fields between loadPhoto and saveRecord. The recognize, open-file and clear-preview
 * buttons all report to actionPerformed.
 */
package com.lf.battman.battery;

import com.lf.battman.core.AppCore;
import com.lf.battman.battery.query.LocationDao;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbUtil;
import com.lf.commons.db.RecordBinder;
import com.lf.commons.gui.SearchHighlighter;
import com.lf.commons.gui.FocusRequester;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.gui.StatusBar;
import com.lf.commons.gui.combo.ComboUtil;
import com.lf.commons.gui.editor.EditorSupport;
import com.lf.commons.gui.editor.RecordEditor;
import com.lf.commons.gui.field.HistoryField;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.gui.text.NumberRangeFilter;
import com.lf.commons.gui.panel.TimestampPanel;
import com.lf.commons.mail.EmailParser;
import com.lf.commons.unit.UnitRegistry;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.binding.ConfigBinder;
import com.lf.commons.util.OrderedHashtable;
import com.lf.commons.util.StringUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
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
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Implements RecordEditor for the host's open, load and save cycle, ConfigurableUnit so two
 * history fields keep their entries in a ConfigStore, and ActionListener for its own toolbar
 * buttons.
 */
public class LocationEditorPanel extends JPanel implements RecordEditor, ConfigurableUnit, ActionListener {

	// -------------------------------------------------------------- CONSTANTS

	protected final static URL		locationIconUrl		= LocationEditorPanel.class.getResource("/com/lf/battman/resource/earth_location_24.png");

	/** Call parameter specifying the table row [Object] */
	protected final static String	LOID_PARAM			= "PARAM_LOID";

	/** Call parameter specifying the database connection [DbConnection] */
	protected final static String	CONNECTOR_PARAM		= "PARAM_CONNECTOR";

	// --------------------------------------------------------------- MEMBERS

	/** Processing mode of this panel (1 = create, 3 = copy, 4 = read only) */
	protected int					mode				= -1;

	/** The LOID of the currently loaded record */
	protected String				loid				= null;

	/** The database connector */
	protected DbConnection	connector			= null;

	/** A reference to the database connection */
	protected Connection			connection			= null;

	/** A reference to the ResultSet */
	protected ResultSet				resultSet			= null;

	/** Optional StatusBarHandler for message output */
	protected StatusBar	statusHandler		= null;

	/** References for Toolbar */
	protected JButton				buttonSearch		= null;
	/**
	 * Like buttonSearch, these are set by setButton from the host's button identifier and stay
	 * null until then.
	 */
	protected JButton				buttonSave			= null;
	protected JButton				buttonCancel		= null;
	protected JButton				buttonDelete		= null;
	protected JButton				buttonClose			= null;

	/** Flag indicating that the GUI is created to avoid repetitive initialization */
	protected boolean				initialized			= false;

	/** List of editor child components */
	protected Vector				components			= null;

	/** Provides generalized methods to populate and store record data */
	protected RecordBinder	recordHandler		= null;

	/** The configuration unit name and data */
	protected String				unitName			= null;
	/**
	 * Kept together with unitName so that prepareEditor can replay configureUnit once the history
	 * fields exist; null until configureUnit is first called.
	 */
	protected ConfigStore			unit				= null;

	/**
	 * Raw bytes of the photo in the preview, as read by loadPhoto; null when no photo is loaded or
	 * the last load failed. saveRecord writes these bytes to LOPHOTO.
	 */
	protected byte[]				photoData			= null;
	/**
	 * Stored in LOPHOTONAME next to the bytes; loadPhoto sets it only after the image decodes, and
	 * saveRecord writes a photo only when both data and name are non-null, otherwise it clears
	 * both columns.
	 */
	protected String				photoName			= null;
	/**
	 * Set from the changed argument of loadPhoto; on update saveRecord rewrites the photo columns
	 * only when this is true, while inserts always write them. clearForm resets it to false.
	 */
	protected boolean				photoChanged		= false;

	// -------------------------------------------------------------- BEHAVIOR

	/**
	 * Creates the panel. The GUI components are only built here at design time,
	 * otherwise when the panel is opened.
	 */
	public LocationEditorPanel() {

		// Initialize component info at design-time
		if (Beans.isDesignTime()) {
			// At design time the components are built at once so a GUI builder can show them; at
			// run time prepareEditor builds them on the first open, guarded by the initialized
			// flag.
			initComponents();
		}
	}

	/**
	 * Clears the list of collected components.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		if (components != null) {
			// Empties the vector left by countMatching when releaseComponents never ran, dropping
			// the references to the collected children.
			components.removeAllElements();
		}
	}

	/**
	 * @param loids Record IDs of the rows to open
	 * @param connector Database DbConnection for record access
	 * @return One Object per row that can be passed to the open method [Object]
	 */
	public static Object[] createParams(String[] loids, DbConnection connector) {

		// Create vector containing required opening information for each row
		Object[] params = new Object[loids.length];
		// Each row gets its own two-entry Hashtable with its LOID under LOID_PARAM and the shared
		// connector under CONNECTOR_PARAM, the shape prepareEditor checks for; two IDs give two
		// tables sharing one connector, an empty array gives an empty result.
		for (int i = 0; i < loids.length; i++) {
			Hashtable data = new Hashtable(2);
			data.put(LOID_PARAM, loids[i]);
			data.put(CONNECTOR_PARAM, connector);
			params[i] = data;
		}

		return params;
	}

	/**
	 * Returns the title for the panel.
	 */
	@Override
	public String getTitle() {
		String name = null;

		if (connector != null) {
			try {
				// Asks the database object for a display name of this connection; any exception,
				// including one from a connector that prepareEditor has not set yet, leaves the
				// name null and the title plain.
				name = connector.getDatabase().getDisplayName(connector);
			} catch (Exception ex) {}
		}

		// The display name is appended in parentheses only when one was found, giving "<TITLE
		// text> (<name>)", otherwise just the TITLE text.
		return AppCore.getText(LocationEditorPanel.class, "TITLE") + (name != null ? " (" + name + ')' : "");
	}

	/**
	 * Returns the icon for this panel.
	 */
	@Override
	public ImageIcon getIcon() {
		// Fetches the icon from the shared ResourceManager keyed by the resource URL string; the
		// cast expects an ImageIcon for that key.
		return (ImageIcon) ResourceManager.getInstance().request(locationIconUrl.toString());
	}

	/**
	 * Set optional status bar handler.
	 */
	public void setStatusBar(StatusBar handler) {
		// May stay null; prepareEditor, closeRecord and saveRecord skip their progress and message
		// output when it is.
		this.statusHandler = handler;
	}

	/**
	 * Sets references to toolbar buttons.
	 * 
	 * @param toolbar Button identifier [int]
	 * @param button Toolbar button [JButton]
	 */
	@Override
	public void setButton(int toolbar, JButton button) {
		// Maps the host's numeric button identifiers to the matching fields and ignores any other
		// identifier. This must happen before the first prepareEditor call, or buttonSearch gets
		// no text-field binding.
		if (toolbar == 17) {
			buttonSearch = button;
		} else if (toolbar == 23) {
			buttonSave = button;
		} else if (toolbar == 47) {
			buttonCancel = button;
		} else if (toolbar == 103) {
			buttonDelete = button;
		} else if (toolbar == 111) {
			buttonClose = button;
		}
	}

	/**
	 * Sets the specified enabled status on all tab panels.
	 * 
	 * @param enabled The new enabled status
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Walks each of the four tab panels recursively; an exception ends the sequence silently,
		// so panels after the failing one keep their previous state.
		try {
			ImageUtil.setEnabledRecursive(panelLocation, enabled);
			ImageUtil.setEnabledRecursive(panelContact, enabled);
			ImageUtil.setEnabledRecursive(panelPhoto, enabled);
			ImageUtil.setEnabledRecursive(panelComment, enabled);

		} catch (Exception ex) {}
	}

	/**
	 * Creates the list of required input components for the loading operation.
	 * Can also be used for highlight-operations.
	 * 
	 * @return The number of collected components
	 */
	@Override
	public int countMatching(String sessionId) {

		// Collect all panel components and register them
		components = new Vector(0);
		// Collects every child of this panel into a fresh vector, replacing any earlier
		// collection, and marks them under the given session; the vector's size is the return
		// value.
		ImageUtil.collectComponents(this, components, null);
		SearchHighlighter.markMatching(components, sessionId);

		return components.size();
	}

	/**
	 * Clears the component collection and removes all target references.
	 */
	@Override
	public void releaseComponents(String sessionId) {

		// Clean up collected components
		SearchHighlighter.unmarkMatching(components, sessionId);
		// Needs a prior countMatching call with the same session, because components is used here
		// and then set to null.
		components.removeAllElements();
		components = null;
	}

	/**
	 * Creates the focus map for the tabbed pane.
	 * 
	 * @see FocusHelper
	 */
	@Override
	public OrderedHashtable createTabMap() {
		// Keys are the tab titles that prepareEditor localizes, so this only works after the panel
		// has been opened; indexes 0 to 3 follow the order in which initComponents adds the tabs.
		OrderedHashtable mapTabs = new OrderedHashtable(3);
		mapTabs.put(tabbedPane.getTitleAt(0), panelLocation);
		mapTabs.put(tabbedPane.getTitleAt(1), panelContact);
		mapTabs.put(tabbedPane.getTitleAt(2), panelPhoto);
		mapTabs.put(tabbedPane.getTitleAt(3), panelComment);

		Hashtable mapComps = new Hashtable(1);
		// The country code combo gets its own LocationComboValue entry, built with this panel, in
		// the component map handed to EditorSupport.
		mapComps.put(countryCodeBox, new LocationComboValue(this));

		return EditorSupport.mapTabs(mapTabs, mapComps);
	}

	/**
	 * Opens the editor with the specified parameters depending on whether this is
	 * the first call.
	 * 
	 * @param params Generalized editor parameters [Object]
	 * @param mode Operation mode [int]
	 * @return The registered target component
	 * @throws IllegalArgumentException if some parameter is invalid
	 */
	@Override
	public Component prepareEditor(Object params, int mode) {

		// Verify parameters and reject invalid ones
		boolean valid = true;
		// Parameters must be a Hashtable as built by createParams; anything else, null included,
		// fails the check.
		if (params instanceof Hashtable) {
			try {

				// Process parameters
				this.mode = mode;

				Hashtable data = (Hashtable) params;
				// A missing LOID is accepted only in mode 1, where loadData queries with the fixed
				// ID "-1" instead.
				loid = (String) data.get(LOID_PARAM);
				if (loid == null && this.mode != 1)
					valid = false;

				connector = (DbConnection) data.get(CONNECTOR_PARAM);
				// The connector must be present, initialized and connected; a value of the wrong
				// type throws ClassCastException, which the catch below also turns into a failed
				// check.
				if (connector == null || !connector.isInitialized() || !connector.isConnected()) {
					valid = false;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				valid = false;
			}
		} else {
			valid = false;
		}
		if (!valid) {
			// Mode, loid and connector have already been overwritten at this point, even when the
			// call is rejected.
			throw new IllegalArgumentException("Parameter params is invalid, call createParams() properly first");
		}

		// Open panel
		if (!initialized) {
			// The GUI is built once per panel instance; opening again with new parameters reuses
			// the same components and listeners.
			initComponents();
			// Replaces the design-time tab captions with localized texts; the indexes follow the
			// order in which initComponents adds the tabs.
			tabbedPane.setTitleAt(0, AppCore.getText(getClass(), "TAB_LOCATION"));
			tabbedPane.setTitleAt(1, AppCore.getText(getClass(), "TAB_CONTACT"));
			tabbedPane.setTitleAt(2, AppCore.getText(getClass(), "TAB_PHOTO"));
			tabbedPane.setTitleAt(3, AppCore.getText(getClass(), "TAB_COMMENT"));

			labelLOID_I18N.setLabelFor(loidValueLabel);
			labelBAPHOTO_I18N.setLabelFor(labelPreview_I18N);

			// Placeholder text shown until loadRecord writes the real LOID; clearForm restores it.
			loidValueLabel.setText(AppCore.getText(LocationEditorPanel.class, "AUTO_INCREMENT"));

			AppCore.getTextCount(this, LocationEditorPanel.class);

			// Initialize combo boxes
			ComboUtil.fillCountryCodes(countryCodeBox, null, true);
			ComboUtil.fillRowStates(statusBox, null, 7);

			// Initialize all text field components for text selection
			Vector v = new Vector(0);
			// Collects only JTextField instances from the four panels; the same vector later feeds
			// the search-button binding.
			ImageUtil.collectComponents(panelLocation, v, JTextField.class.getName());
			ImageUtil.collectComponents(panelContact, v, JTextField.class.getName());
			ImageUtil.collectComponents(panelPhoto, v, JTextField.class.getName());
			ImageUtil.collectComponents(panelComment, v, JTextField.class.getName());
			for (Component c : (Vector<Component>) v) {
				ImageUtil.decorateTextField((JTextField) c);
			}

			// Limit temperature input
			ImageUtil.setInputFilter(tempMinField, NumberRangeFilter.create(-100, 1000));
			ImageUtil.setInputFilter(tempMaxField, NumberRangeFilter.create(-100, 1000));

			// Create toolbar observers
			if (buttonSearch != null) {
				// Copies the collected text fields into an array for the search button binding;
				// skipped when setButton never supplied a search button.
				JTextField[] jtexts = new JTextField[v.size()];
				for (int i = 0; i < jtexts.length; i++) {
					jtexts[i] = (JTextField) v.elementAt(i);
				}
				ImageUtil.bindButton(buttonSearch, jtexts);
			}

			// Align label text height to components
			ImageUtil.adjustLabels(new Component[] { labelLOID_I18N, labelLOISO3166_I18N, labelLOURL_I18N, labelBAPHOTO_I18N, labelLOCOMMENT_I18N });

			// Add listeners
			countryCodeBox.addFocusListener(new LocationCountryFocusListener(this));
			// All three toolbar buttons share this panel as listener, and actionPerformed passes
			// each event on to the Swing event queue.
			buttonRecognize_I18N.addActionListener(this);
			buttonOpenFile_I18N.addActionListener(this);
			buttonClearPreview_I18N.addActionListener(this);

			// Tab changes are reported to a LocationRefreshListener built with this panel.
			tabbedPane.addChangeListener(new LocationRefreshListener(this));

			// Must be set before configureUnit is replayed below, because configureUnit returns
			// early while initialized is false.
			initialized = true;

			// Configure GUI with external data
			if (unit != null) {
				// Applies a configuration that arrived before the GUI existed, which configureUnit
				// could then only store.
				configureUnit(unitName, unit);
			}
		}

		if (statusHandler != null) {
			// Starts the busy indicator that closeRecord switches off in its finally block;
			// loadData and loadRecord run between the two calls.
			statusHandler.getProgressPanel().getProgressBar().setIndeterminate(true);
			statusHandler.showMessage(AppCore.getText(LocationEditorPanel.class, "LOADING"), MessageLevel.BUSY);
		}

		return this;
	}

	/**
	 * Loads record data from the database.
	 * 
	 * @param params Generalized editor parameters or null [Object]
	 */
	@Override
	public void loadData(Object params) {
		try {

			// Load units for temperature
			loadTempUnits();

			// Open the connection and query the record
			connection = connector.getDatabase().getConnection(connector);

			// Mode 1 queries the ID "-1" instead of the possibly null loid; mode 4 opens the
			// ResultSet read-only and every other mode updatable, so saveRecord can write through
			// it. The value 7 goes to the DAO unchanged.
			resultSet = LocationDao.queryLocationsByLoid(connector, connection,
					mode == 1 ? new String[] { "-1" } : new String[] { loid }, 7,
					mode == 4
					? ResultSet.CONCUR_READ_ONLY : ResultSet.CONCUR_UPDATABLE);

			// Create record handler and connect data
			recordHandler = new RecordBinder(getClass().getSimpleName());
			// The binder links the ResultSet columns to the components inside the four panels;
			// loadRecord, closeRecord and saveRecord all work through it.
			recordHandler.bind(connector, resultSet, new Container[] { panelLocation, panelContact, panelPhoto, panelComment });
		} catch (Exception ex) {
			// Failures are only printed, so resultSet and recordHandler may stay null, and the
			// later calls that use them catch the resulting exception and report failure.
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the current record and populates the GUI.
	 * 
	 * @param params Generalized editor parameters or null [Object]
	 */
	@Override
	public boolean loadRecord(Object params) {
		boolean valid = true;
		try {
			// Mode 1 has no row to read, and an empty result also ends here; both cases return
			// true and leave the form as it is.
			if (mode == 1 || !resultSet.next()) {
				return valid;
			}

			// Populate GUI
			valid &= recordHandler.loadRecord(resultSet);

			// In mode 3 the LOID label keeps its placeholder text, since saveRecord stores the
			// data under a newly generated ID.
			if (mode != 3) {
				loidValueLabel.setText(resultSet.getString("LOID").trim());
			}
			// The change stamp is shown only when both LOCHANGED and LOCHUSER are set; a row
			// written here only by an insert has neither.
			if (resultSet.getObject("LOCHANGED") != null && resultSet.getString("LOCHUSER") != null) {
				changedPanel.setTimestamp(resultSet.getTimestamp("LOCHANGED"));
				changedPanel.setUser(resultSet.getString("LOCHUSER").trim());
			}
			// The creation stamp and user are read without a null check, so a null LOCRUSER throws
			// on trim and makes the method return false.
			createdPanel.setTimestamp(resultSet.getTimestamp("LOCREATED"));
			createdPanel.setUser(resultSet.getString("LOCRUSER").trim());

			// Populate temperature info (special case)
			Object obj = resultSet.getObject("LOTEMPMIN");
			// The temperatures are read as objects so a SQL NULL becomes an empty field rather
			// than the 0 that getInt would return.
			tempMinField.setText(obj != null ? String.valueOf(obj) : "");
			obj = resultSet.getObject("LOTEMPMAX");
			tempMaxField.setText(obj != null ? String.valueOf(obj) : "");

			// Populate photo preview (special case)
			try {
				// The blob is read in its own try block, so a bad photo only prints an error and
				// the rest of the record stays valid; a null or empty blob leaves the preview
				// untouched.
				byte[] data = connector.readBlob(resultSet, "LOPHOTO");
				if (data != null && data.length >= 1) {
					String name = resultSet.getString("LOPHOTONAME");
					// changed is false because the photo comes from the database; on update
					// saveRecord rewrites it only if the user replaces it later.
					loadPhoto(new ByteArrayInputStream(data), name, false);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			valid = false;
		}

		return valid;
	}

	/**
	 * Validate all updated fields and reset all error colors.
	 * 
	 * @param params Generalized editor parameters or null [Object]
	 * @return True if the record is valid
	 */
	@Override
	public boolean closeRecord(Object params) {
		boolean validated = true;
		try {

			// Perform basic validation
			if (mode != 1) {
				// Skipped in mode 1, where loadRecord read no row; otherwise finishLoad's result
				// becomes the return value and endLoad ends the binder's load phase.
				validated = recordHandler.finishLoad(resultSet);
				recordHandler.endLoad();
			}

			return validated;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {

			// Reset any processing indicators
			if (statusHandler != null) {
				// Runs on every exit path and clears the busy message and indicator that
				// prepareEditor started.
				statusHandler.showMessage("", MessageLevel.INFO);
				statusHandler.getProgressPanel().getProgressBar().setIndeterminate(false);
			}
		}
	}

	/**
	 * Handles any post-opening processing.
	 * 
	 * @param params Generalized editor parameters or null [Object]
	 */
	@Override
	public void onOpen(Object params) {

		// Switch to first tab
		if (mode == 1 || mode == 3)
			tabbedPane.setSelectedComponent(scrollPaneLocation);
		// Focuses the first field of whichever tab is selected; modes 1 and 3 are switched to the
		// location tab first.
		focusActiveField();
	}

	/**
	 * Saves the current record depending on the processing mode.
	 * 
	 * @param params Generalized editor parameters or null [Object]
	 * @param glue Properties handed to the database helper, cleared on failure
	 * @return True if actual record was saved successfully
	 */
	@Override
	public boolean saveRecord(Object params, Properties glue) {
		if (statusHandler != null) {
			// Turns the busy indicator on for the save; the finally block turns it off and shows
			// either an empty message or the save error.
			statusHandler.getProgressPanel().getProgressBar().setIndeterminate(true);
			statusHandler.showMessage(AppCore.getText(LocationEditorPanel.class, "SAVING"), MessageLevel.BUSY);
		}

		boolean ok = false;
		int id = 0;
		try {

			// New records are written via the insert row
			if (mode == 1 || mode == 3) {
				// Moves the ResultSet to its insert row before the binder writes, so in modes 1
				// and 3 all values, including those loaded from an existing row, go into a new row
				// instead of the current one.
				resultSet.moveToInsertRow();
			}

			// The binder copies the component values into the ResultSet; only when it reports
			// success are the extra columns filled and the row written.
			ok = recordHandler.storeRecord(resultSet);
			recordHandler.endStore();
			if (ok) {

				// Perform address-specific transfers
				if (mode == 1 || mode == 3) {

					// Generate new ID and update record
					id = connector.generateId(connector.getQualifiedTableName("LOCATION"), "LOCATION");
					resultSet.updateInt("LOID", id);
				}

				// Store updated or new photo in database
				if (photoChanged || mode == 1 || mode == 3) {
					// Both data and name must be present to store a photo; otherwise LOPHOTO
					// becomes NULL and LOPHOTONAME an empty string.
					if (photoData != null && photoName != null) {
						connector.writeBlob(resultSet, "LOPHOTO", photoData);
						resultSet.updateString("LOPHOTONAME", photoName);
					} else {
						resultSet.updateObject("LOPHOTO", null);
						resultSet.updateString("LOPHOTONAME", "");
					}
				}

				// Update protocol fields
				if (mode == 1 || mode == 3) {
					// Inserts stamp the creation time and user, updates stamp the change columns
					// instead, which loadRecord shows only when both are non-null.
					resultSet.updateTimestamp("LOCREATED", new Timestamp(new Date().getTime()));
					resultSet.updateString("LOCRUSER", connector.getUserName());
				} else {
					resultSet.updateTimestamp("LOCHANGED", new Timestamp(new Date().getTime()));
					resultSet.updateString("LOCHUSER", connector.getUserName());
				}

				// Update temperature info (special case)
				int min = -1;
				// A parse failure is swallowed and min keeps -1; the blank check below chooses
				// between NULL and that value, e.g. "" gives NULL and "25" gives 25.
				try {
					min = Integer.parseInt(tempMinField.getText());
				} catch (Exception ex) {}
				// The column becomes SQL NULL only for blank text, matching loadRecord, which
				// shows NULL as an empty field.
				if (tempMinField.getText().trim().isEmpty())
					resultSet.updateObject("LOTEMPMIN", null);
				else
					resultSet.updateInt("LOTEMPMIN", min);

				// Same rule as for the minimum: blank text becomes NULL, otherwise the parsed
				// value, or -1 if parsing failed.
				int max = -1;
				try {
					max = Integer.parseInt(tempMaxField.getText());
				} catch (Exception ex) {}
				if (tempMaxField.getText().trim().isEmpty())
					resultSet.updateObject("LOTEMPMAX", null);
				else
					resultSet.updateInt("LOTEMPMAX", max);

				// Hands the glue properties to DbUtil together with the ResultSet and connector
				// before the row is persisted.
				DbUtil.writeProperties(resultSet, glue, connector);

				// Persist changes
				if (mode == 1 || mode == 3) {
					// Modes 1 and 3 insert the prepared insert row, all other modes update the
					// current row, both through the connector.
					connector.insertRow(resultSet);
				} else {
					connector.updateRow(resultSet);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();

			// Any exception on the way clears the glue properties and makes the method return
			// false.
			glue.clear();
			ok = false;
		} finally {
			if (statusHandler != null) {
				statusHandler.getProgressPanel().getProgressBar().setIndeterminate(false);
				// A failed save leaves the error text in the status bar; a successful one clears
				// the message.
				if (ok)
					statusHandler.showMessage("", MessageLevel.INFO);
				else
					statusHandler.showMessage(AppCore.getText(LocationEditorPanel.class, "ERROR_SAVE"), MessageLevel.ERROR);
			}
		}

		return ok;
	}

	/**
	 * Closes the currently opened record.
	 * 
	 * @param params Generalized editor parameters or null [Object]
	 */
	public void release(Object params) {

		// Reset all drop down boxes with system value
		countryCodeBox.setSelectedIndex(0);
		// Both combos return to their first entry before the next record is opened.
		statusBox.setSelectedIndex(0);

		// Free and remove all temporary resources
		DbUtil.closeResultSet(resultSet);
		// Closes the ResultSet first and then the connection opened by loadData; the fields keep
		// their references afterwards.
		DbUtil.closeConnection(connection);
	}

	/**
	 * Clears all input fields and the photo preview.
	 * 
	 * @param params Generalized editor parameters or null [Object]
	 */
	public void clearForm(Object params) {

		// Clear all text fields
		Vector v = new Vector(0);
		// Collects only JTextField instances, so the comment area, the timestamp panels and the
		// history fields are cleared explicitly below.
		ImageUtil.collectComponents(panelLocation, v, JTextField.class.getName());
		ImageUtil.collectComponents(panelContact, v, JTextField.class.getName());
		ImageUtil.collectComponents(panelPhoto, v, JTextField.class.getName());
		ImageUtil.collectComponents(panelComment, v, JTextField.class.getName());
		for (Component c : (Vector<Component>) v) {
			((JTextField) c).setText("");
		}

		commentArea.setText("");

		// Update system fields
		loidValueLabel.setText(AppCore.getText(LocationEditorPanel.class, "AUTO_INCREMENT"));
		// Timestamp panels and the LOID placeholder return to the state of a new record.
		changedPanel.clear();
		createdPanel.clear();

		// Clear history fields
		historyField_LOCOUNTRY_I18N.setText("");
		historyField_LOSTATE_I18N.setText("");

		// Remove photo
		labelPreview_I18N.setIcon(null);
		labelPreview_I18N.setToolTipText(null);
		// Also resets the photo state, so a following save in mode 1 or 3 stores no photo and an
		// update leaves LOPHOTO as it is.
		photoData = null;
		photoName = null;
		photoChanged = false;
	}

	/**
	 * Loads and applies the configuration data. This is especially useful to load
	 * data into specific components.
	 * 
	 * @param name The ID of the configurable unit
	 * @param config The configuration that applies to this unit
	 */
	@Override
	public void configureUnit(String name, ConfigStore config) {

		// Keep member values for use during component creation
		unitName = name;
		unit = config;

		// Before prepareEditor has built the GUI the history fields don't exist, so the call only
		// keeps name and config for prepareEditor to replay.
		if (!initialized) {
			return;
		}

		// Load state
		ConfigBinder.load(name, config, historyField_LOSTATE_I18N, "historyField_LOSTATE");
		// Each history field is loaded under its own key; storeUnit uses the same two keys, so
		// renaming one means changing both methods.
		ConfigBinder.load(name, config, historyField_LOCOUNTRY_I18N, "historyField_LOCOUNTRY");
	}

	/**
	 * Stores the required configuration data of this unit.
	 * 
	 * @param name The ID of the configuration aware unit
	 * @param config The configuration that applies to this unit
	 */
	@Override
	public void storeUnit(String name, ConfigStore config) {

		// Save state
		ConfigBinder.store(name, config, historyField_LOSTATE_I18N, "historyField_LOSTATE");
		// Writes the two history fields under the keys configureUnit reads; it uses the fields
		// directly, so the GUI must already be built.
		ConfigBinder.store(name, config, historyField_LOCOUNTRY_I18N, "historyField_LOCOUNTRY");
	}

	/**
	 * Notifies the unit that it has now been registered at the specified
	 * base unit.
	 * 
	 * @param base Base unit to which this unit has been registered
	 * @param name ID of the configuration aware unit
	 */
	@Override
	public void unitRegistered(UnitRegistry base, String name) {
		// Registration needs no action in this panel.
		;
	}

	/**
	 * Notifies the unit that it has now been unregistered.
	 * 
	 * @param base The base unit from which this unit has been unregistered
	 * @param name ID of the configuration aware unit
	 */
	@Override
	public void unitUnregistered(UnitRegistry base, String name) {
		// Unregistration needs no action either; configuration is written only in storeUnit.
		;
	}

	/**
	 * Recognizes possible input from clipboard content.
	 */
	protected void recognizeClipboard() {

		// Check for text content
		Clipboard cp = Toolkit.getDefaultToolkit().getSystemClipboard();
		// Accepts the clipboard when ImageUtil reports string content or the plain string flavor
		// is available; otherwise a timed hint is shown.
		if (ImageUtil.hasStringContent(cp)
				|| cp.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
			try {

				// Read text lines
				String str = (String) cp.getData(DataFlavor.stringFlavor);
				// Prints the raw clipboard text to standard output before parsing.
				System.out.println("text=\n" + str);

				// The text is split into lines; each recognizer below fills its field only when
				// that field is blank, so existing input is not overwritten.
				String[] lines = StringUtil.splitLines(str, "UTF-8");

				// Name (first line)
				if (nameField.getText().trim().isEmpty() && lines.length >= 1) {
					// The first line becomes the name only when it consists entirely of letters,
					// German umlauts and ß, digits and spaces; on no match findFirst gives null,
					// which leaves the field empty.
					nameField.setText(StringUtil.findFirst(lines[0], "(^[a-zäöüßA-ZÄÖÜ0-9 ]+$)"));
				}

				// Street (first occurrence)
				if (streetField.getText().trim().isEmpty()) {
					for (String line : lines) {
						// A street line is letters, spaces, dots and slashes followed by a house
						// number and an optional lowercase letter, e.g. "Main St. 12a"; the first
						// such line wins.
						String res = StringUtil.findFirst(line, "(^[a-zäöüßA-ZÄÖÜ \\./]+[0-9]+([a-z])?$)");
						if (null != res) {
							streetField.setText(res.trim());
							break;
						}
					}
				}

				// Postal code (first occurrence + rest from line)
				if (postalCodeField.getText().trim().isEmpty()) {
					for (String line : lines) {
						// Matches a five-digit code at line start, optionally prefixed by "D-",
						// and needs a trailing space; e.g. "D-12345 Springfield" gives "D-12345 ",
						// so the field gets "D-12345" after trimming.
						String res = StringUtil.findFirst(line, "(^([D][\\-])?[0-9]{5}[ ])");
						if (null != res) {
							postalCodeField.setText(res.trim());

							// Determine town
							String town = null;
							// The town is the rest of the same line after the matched prefix, e.g.
							// "Springfield" in the example above, and is set only when the town
							// field is blank.
							town = line.substring(res.length());
							if (town != null && townField.getText().trim().isEmpty()) {
								townField.setText(town.trim());
							}
							break;
						}
					}
				}

				// Phone (first occurrence)
				if (phoneField.getText().trim().isEmpty()) {
					for (String line : lines) {
						// A phone line starts with "Tel" (capital T, either case for the rest) or
						// contains "fon" in any case; the first run of plus signs, digits, spaces,
						// dashes, slashes and parentheses in it becomes the number.
						if (StringUtil.findFirst(line, "(^[T][Ee][Ll]|[Ff][Oo][Nn])") != null) {
							String res = StringUtil.findFirst(line, "(([\\+]?[0-9 \\-/()])+)");
							phoneField.setText(res != null ? res.trim() : null);
							break;
						}
					}
				}

				// Fax (first occurrence)
				if (faxField.getText().trim().isEmpty()) {
					for (String line : lines) {
						// A fax line contains "fax" in any letter case; the number is taken with
						// the same character run as the phone.
						if (StringUtil.findFirst(line, "([Ff][Aa][Xx])") != null) {
							String res = StringUtil.findFirst(line, "(([\\+]?[0-9 \\-/()])+)");
							faxField.setText(res != null ? res.trim() : null);
							break;
						}
					}
				}

				// E-mail (first occurrence)
				if (emailField.getText().trim().isEmpty()) {
					for (String line : lines) {
						// In each line "(at)" in any case is replaced by "@" before EmailParser
						// looks for addresses, so "name(at)host" is read as "name@host"; the first
						// line with an address fills the field.
						String[] res = EmailParser.extractAddresses(line.replaceAll("([(][Aa][Tt][)])", "@"), false);
						if (res.length >= 1) {
							emailField.setText(res[0] != null ? res[0].trim() : null);
							break;
						}
					}
				}

				// Internet (first occurrence)
				if (urlField.getText().trim().isEmpty()) {
					for (String line : lines) {
						String res = StringUtil.findFirst(line, "((http://|www).*$)");
						if (null != res) {
							if (res.trim().startsWith("www.")) {
								res = "http://" + res.trim();
							}
							urlField.setText(res.trim());
							break;
						}
					}
				}
			} catch (Exception ex) {
				// Any failure while reading or parsing is printed; fields filled before the
				// failure keep their values.
				ex.printStackTrace();
			}
		} else {
			// The hint stays for 5000 ms; this branch uses statusHandler directly, so setStatusBar
			// must have been called.
			statusHandler.showTimedMessage(AppCore.getText(getClass(), "NO_RECOG_DATA"), MessageLevel.INFO, 5000);
		}
	}

	/**
	 * Focuses the first field in the active tab.
	 */
	protected void focusActiveField() {
		// Picks the first input of the selected tab by comparing it with the scroll panes added as
		// tab components; the photo tab has no field to focus.
		if (tabbedPane.getSelectedComponent() == scrollPaneLocation) {
			new FocusRequester(nameField);
		} else if (tabbedPane.getSelectedComponent() == scrollPaneContact) {
			new FocusRequester(phoneField);
		} else if (tabbedPane.getSelectedComponent() == scrollPanePhoto) {
			;
		} else if (tabbedPane.getSelectedComponent() == scrollPaneComment) {
			new FocusRequester(commentArea);
		}
	}

	/**
	 * Loads the specified photo.
	 * 
	 * @param is Stream to load from [InputStream]
	 * @param name The name of the photo [String]
	 * @param changed Indicates a user-caused update [boolean]
	 */
	protected void loadPhoto(InputStream is, String name, boolean changed) {
		boolean loaded = false;
		try {

			// Read stream data
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Copies the whole stream into memory in 1024-byte chunks, so photoData holds the
			// complete file before decoding.
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
			baos.flush();

			// photoData is replaced before decoding, but the failure branch below resets it to
			// null, so undecodable bytes don't stay in the field.
			photoData = baos.toByteArray();
			ImageIcon imgIcon = ImageUtil.createIcon(photoData);
			// A width or height of -1 means the bytes did not decode into an image; such data
			// falls through to the failure branch.
			if (imgIcon != null && imgIcon.getIconWidth() != -1 && imgIcon.getIconHeight() != -1) {

				// Adapt photo to form size
				Dimension dim = labelPreview_I18N.getSize();
				// Scales to the preview label's current size minus 5 pixels each way, e.g. a 300 x
				// 200 label passes 295 x 195 to ImageUtil.scaleImage.
				Image resizedImage = ImageUtil.scaleImage(imgIcon.getImage(), this, dim.width - 5, dim.height - 5);
				labelPreview_I18N.setIcon(new ImageIcon(resizedImage));

				// Create tooltip
				photoName = name;
				// Name and change flag are set only after the image decoded, so a failed
				// replacement doesn't set them here.
				photoChanged = changed;
				// The tooltip comes from the TOOLTIP_PREVIEW text with its placeholders replaced
				// by the unscaled pixel width and height and the photo name, e.g. 1024, 768 and
				// "site.jpg".
				String strTip = AppCore.getTextWithArgs(LocationEditorPanel.class, "TOOLTIP_PREVIEW",
						new String[] { "(%width%)", "(%height%)", "(%name%)" },
						new String[] { String.valueOf(imgIcon.getIconWidth()), String.valueOf(imgIcon.getIconHeight()), String.valueOf(photoName) });
				labelPreview_I18N.setToolTipText(strTip);
				// Clears the label text so only the scaled image shows.
				labelPreview_I18N.setText(null);
				loaded = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				// The stream is closed whatever happened, and a failing close is ignored.
				is.close();
			} catch (Exception ex) {}
		}

		// Reset the photo if it could not be loaded
		if (!loaded) {
			// A failed user load still marks the photo changed, so saveRecord clears the stored
			// photo; a failed database load keeps the flag, e.g. changed false with photoChanged
			// false stays false.
			photoChanged = changed || photoChanged;

			photoData = null;
			photoName = null;

			labelPreview_I18N.setIcon(null);
			labelPreview_I18N.setToolTipText(null);
			String msgOpenFailed = AppCore.getText(LocationEditorPanel.class, "OPEN_FAILED");
			// The error stays for 15000 ms; as in recognizeClipboard, a status bar must have been
			// set.
			statusHandler.showTimedMessage(msgOpenFailed, MessageLevel.ERROR, 15000);
		}
	}

	/**
	 * Loads the temperature units.
	 */
	protected void loadTempUnits() {

		// Regular select for units
		tempUnitField.setText((String) null);
		// Empties the history field's text and item list before reloading, so entries from an
		// earlier load don't remain.
		tempUnitField.setItems(new String[0]);
		// The unit query text is looked up for this connector's database.
		String sql = AppCore.getDbTextOptional(LocationDao.class, "QUERY_TEMPUNIT_ALL", connector, true);
		// Replaces the literal "%rowstates%" placeholder in the query with the row-state list from
		// DbUtil before the field is filled from the query.
		sql = sql.replaceAll("(%rowstates%)", DbUtil.rowStates(3));
		ComboUtil.fillHistory(tempUnitField, connector, connector.getDatabase(), sql, true, false);
	}

	//CHECKSTYLE:OFF
	private javax.swing.JTabbedPane tabbedPane;
	private javax.swing.JScrollPane scrollPaneLocation;
	private javax.swing.JPanel panelLocation;
	private javax.swing.JLabel labelLOID_I18N;
	private javax.swing.JPanel panelLoid;
	private javax.swing.JLabel loidValueLabel;
	private javax.swing.JToolBar toolBarRecognize;
	/**
	 * Package-private, like countryCodeBox, historyField_LOCOUNTRY_I18N, labelPreview_I18N and the
	 * two photo buttons, so classes in the same package can reach them directly.
	 */
	javax.swing.JButton buttonRecognize_I18N;
	private javax.swing.JLabel labelLONAME_I18N;
	private javax.swing.JTextField nameField;
	private javax.swing.JLabel labelLOSTREET_I18N;
	private javax.swing.JTextField streetField;
	private javax.swing.JLabel labelLOPOSTALCODE_I18N;
	private javax.swing.JTextField postalCodeField;
	private javax.swing.JLabel labelLOTOWN_I18N;
	private javax.swing.JTextField townField;
	private javax.swing.JLabel labelLOSTATE_I18N;
	/**
	 * Entries of this and the country history field persist through configureUnit and storeUnit.
	 */
	private HistoryField historyField_LOSTATE_I18N;
	private javax.swing.JLabel labelLOISO3166_I18N;
	javax.swing.JComboBox countryCodeBox;
	private javax.swing.JLabel labelLOCOUNTRY_I18N;
	HistoryField historyField_LOCOUNTRY_I18N;
	private javax.swing.JLabel labelTemp_I18N;
	private javax.swing.JTextField tempMinField;
	private javax.swing.JLabel labelTempDeg1_I18N;
	private javax.swing.JTextField tempMaxField;
	private javax.swing.JLabel labelTempDeg2_I18N;
	/**
	 * Filled by loadTempUnits from the database on every loadData call.
	 */
	private HistoryField tempUnitField;
	private javax.swing.JLabel labelLOROWSTATE_I18N;
	private javax.swing.JComboBox statusBox;
	private javax.swing.JLabel labelLOCHANGED_I18N;
	/**
	 * Shows LOCHANGED and LOCHUSER, while createdPanel shows LOCREATED and LOCRUSER.
	 */
	private TimestampPanel changedPanel;
	private javax.swing.JLabel labelLOCREATED_I18N;
	private TimestampPanel createdPanel;
	private javax.swing.JScrollPane scrollPaneContact;
	private javax.swing.JPanel panelContact;
	private javax.swing.JLabel labelLOPHONE_I18N;
	private javax.swing.JTextField phoneField;
	private javax.swing.JLabel labelLOFAX_I18N;
	private javax.swing.JTextField faxField;
	private javax.swing.JLabel labelLOEMAIL_I18N;
	private javax.swing.JTextField emailField;
	private javax.swing.JLabel labelLOURL_I18N;
	private javax.swing.JTextField urlField;
	private javax.swing.JScrollPane scrollPanePhoto;
	private javax.swing.JPanel panelPhoto;
	private javax.swing.JLabel labelBAPHOTO_I18N;
	private javax.swing.JPanel panelPhotoInner;
	javax.swing.JLabel labelPreview_I18N;
	private javax.swing.JToolBar toolBarPhoto;
	javax.swing.JButton buttonOpenFile_I18N;
	javax.swing.JButton buttonClearPreview_I18N;
	private javax.swing.JScrollPane scrollPaneComment;
	private javax.swing.JPanel panelComment;
	private javax.swing.JLabel labelLOCOMMENT_I18N;
	private javax.swing.JScrollPane scrollPaneText;
	private javax.swing.JTextArea commentArea;

	/**
	 * Creates and lays out all GUI components.
	 */
	private void initComponents() {

		// All components are created first and configured afterwards, so the setLabelFor calls
		// below can refer to fields not yet added.
		tabbedPane = new javax.swing.JTabbedPane();
		scrollPaneLocation = new javax.swing.JScrollPane();
		panelLocation = new javax.swing.JPanel();
		labelLOID_I18N = new javax.swing.JLabel();
		panelLoid = new javax.swing.JPanel();
		loidValueLabel = new javax.swing.JLabel();
		toolBarRecognize = new javax.swing.JToolBar();
		buttonRecognize_I18N = new javax.swing.JButton();
		labelLONAME_I18N = new javax.swing.JLabel();
		nameField = new javax.swing.JTextField();
		labelLOSTREET_I18N = new javax.swing.JLabel();
		streetField = new javax.swing.JTextField();
		labelLOPOSTALCODE_I18N = new javax.swing.JLabel();
		postalCodeField = new javax.swing.JTextField();
		labelLOTOWN_I18N = new javax.swing.JLabel();
		townField = new javax.swing.JTextField();
		labelLOSTATE_I18N = new javax.swing.JLabel();
		historyField_LOSTATE_I18N = new HistoryField();
		labelLOISO3166_I18N = new javax.swing.JLabel();
		countryCodeBox = new javax.swing.JComboBox<>();
		labelLOCOUNTRY_I18N = new javax.swing.JLabel();
		historyField_LOCOUNTRY_I18N = new HistoryField();
		labelTemp_I18N = new javax.swing.JLabel();
		javax.swing.JPanel panel3 = new javax.swing.JPanel();
		tempMinField = new javax.swing.JTextField();
		labelTempDeg1_I18N = new javax.swing.JLabel();
		tempMaxField = new javax.swing.JTextField();
		labelTempDeg2_I18N = new javax.swing.JLabel();
		tempUnitField = new HistoryField();
		labelLOROWSTATE_I18N = new javax.swing.JLabel();
		statusBox = new javax.swing.JComboBox<>();
		labelLOCHANGED_I18N = new javax.swing.JLabel();
		changedPanel = new TimestampPanel();
		labelLOCREATED_I18N = new javax.swing.JLabel();
		createdPanel = new TimestampPanel();
		scrollPaneContact = new javax.swing.JScrollPane();
		panelContact = new javax.swing.JPanel();
		labelLOPHONE_I18N = new javax.swing.JLabel();
		phoneField = new javax.swing.JTextField();
		labelLOFAX_I18N = new javax.swing.JLabel();
		faxField = new javax.swing.JTextField();
		labelLOEMAIL_I18N = new javax.swing.JLabel();
		emailField = new javax.swing.JTextField();
		labelLOURL_I18N = new javax.swing.JLabel();
		urlField = new javax.swing.JTextField();
		scrollPanePhoto = new javax.swing.JScrollPane();
		panelPhoto = new javax.swing.JPanel();
		labelBAPHOTO_I18N = new javax.swing.JLabel();
		panelPhotoInner = new javax.swing.JPanel();
		labelPreview_I18N = new javax.swing.JLabel();
		toolBarPhoto = new javax.swing.JToolBar();
		buttonOpenFile_I18N = new javax.swing.JButton();
		buttonClearPreview_I18N = new javax.swing.JButton();
		scrollPaneComment = new javax.swing.JScrollPane();
		panelComment = new javax.swing.JPanel();
		labelLOCOMMENT_I18N = new javax.swing.JLabel();
		scrollPaneText = new javax.swing.JScrollPane();
		commentArea = new javax.swing.JTextArea();

		// Clears the border and uses a BorderLayout for the single tabbed pane added at the end.
		setBorder(null);
		setName("this"); // NOI18N
		setLayout(new java.awt.BorderLayout());

		tabbedPane.setName("tabbedPane"); // NOI18N

		scrollPaneLocation.setViewportBorder(null);
		scrollPaneLocation.setBorder(null);
		scrollPaneLocation.setName("scrollPaneAddress"); // NOI18N

		panelLocation.setBorder(new javax.swing.border.EmptyBorder(10, 10, 10, 20));
		panelLocation.setAutoscrolls(true);
		panelLocation.setName("panelAddress"); // NOI18N
		// Two columns, labels at preferred width and fields filling the rest; of the 13 rows, row
		// 0 is 20 pixels, rows 1 to 8 and 10 take their preferred height, row 9 is a 10-pixel
		// spacer before the status row, and rows 11 and 12 are 20 pixels for the timestamp panels.
		panelLocation.setLayout(new info.clearthought.layout.TableLayout(new double[][] {
			{ info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.FILL },
			{ 20, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, 10, info.clearthought.layout.TableLayout.PREFERRED, 20, 20 }
		}));
		((info.clearthought.layout.TableLayout) panelLocation.getLayout()).setHGap(5);
		((info.clearthought.layout.TableLayout) panelLocation.getLayout()).setVGap(5);

		labelLOID_I18N.setText("Location:"); // NOI18N
		labelLOID_I18N.setName("labelLOID_I18N"); // NOI18N
		// TableLayoutConstraints take first column, first row, last column, last row and the
		// horizontal and vertical alignment; the LOID label sits in cell (0,0), aligned to the
		// bottom.
		panelLocation.add(labelLOID_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.BOTTOM));

		panelLoid.setName("panel1"); // NOI18N
		// Inner row for the LOID value and the recognize toolbar; the middle fill column pushes
		// the toolbar in column 2 to the right edge.
		panelLoid.setLayout(new info.clearthought.layout.TableLayout(new double[][] {
			{ info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.FILL, info.clearthought.layout.TableLayout.PREFERRED },
			{ info.clearthought.layout.TableLayout.PREFERRED }
		}));
		((info.clearthought.layout.TableLayout) panelLoid.getLayout()).setHGap(5);
		((info.clearthought.layout.TableLayout) panelLoid.getLayout()).setVGap(5);

		// Bold 13-point Tahoma for the LOID value; Font style 1 is Font.BOLD.
		loidValueLabel.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
		loidValueLabel.setName("labelLOID"); // NOI18N
		panelLoid.add(loidValueLabel, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		toolBarRecognize.setFloatable(false);
		toolBarRecognize.setName("toolBar"); // NOI18N

		buttonRecognize_I18N.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/lf/battman/resource/clipboard_next_16.png"))); // NOI18N
		buttonRecognize_I18N.setToolTipText("Recognize fields from clipboard content"); // NOI18N
		buttonRecognize_I18N.setName("buttonRecognize_I18N"); // NOI18N
		toolBarRecognize.add(buttonRecognize_I18N);

		panelLoid.add(toolBarRecognize, new info.clearthought.layout.TableLayoutConstraints(2, 0, 2, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		panelLocation.add(panelLoid, new info.clearthought.layout.TableLayoutConstraints(1, 0, 1, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		labelLONAME_I18N.setText("Name:"); // NOI18N
		labelLONAME_I18N.setLabelFor(nameField);
		labelLONAME_I18N.setName("labelLONAME_I18N"); // NOI18N
		panelLocation.add(labelLONAME_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 1, 0, 1, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		nameField.setName("textField_LONAME"); // NOI18N
		panelLocation.add(nameField, new info.clearthought.layout.TableLayoutConstraints(1, 1, 1, 1, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		labelLOSTREET_I18N.setText("Street:"); // NOI18N
		labelLOSTREET_I18N.setLabelFor(streetField);
		labelLOSTREET_I18N.setName("labelLOSTREET_I18N"); // NOI18N
		panelLocation.add(labelLOSTREET_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 2, 0, 2, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		streetField.setName("textField_LOSTREET"); // NOI18N
		panelLocation.add(streetField, new info.clearthought.layout.TableLayoutConstraints(1, 2, 1, 2, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		labelLOPOSTALCODE_I18N.setText("Postal Code:"); // NOI18N
		labelLOPOSTALCODE_I18N.setLabelFor(postalCodeField);
		labelLOPOSTALCODE_I18N.setName("labelLOPOSTALCODE_I18N"); // NOI18N
		panelLocation.add(labelLOPOSTALCODE_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 3, 0, 3, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		postalCodeField.setName("textField_LOPOSTALCODE"); // NOI18N
		panelLocation.add(postalCodeField, new info.clearthought.layout.TableLayoutConstraints(1, 3, 1, 3, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		labelLOTOWN_I18N.setText("Town:"); // NOI18N
		labelLOTOWN_I18N.setLabelFor(townField);
		labelLOTOWN_I18N.setName("labelLOTOWN_I18N"); // NOI18N
		panelLocation.add(labelLOTOWN_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 4, 0, 4, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		townField.setName("textField_LOTOWN"); // NOI18N
		panelLocation.add(townField, new info.clearthought.layout.TableLayoutConstraints(1, 4, 1, 4, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		labelLOSTATE_I18N.setText("State:"); // NOI18N
		labelLOSTATE_I18N.setLabelFor(historyField_LOSTATE_I18N);
		labelLOSTATE_I18N.setName("labelLOSTATE_I18N"); // NOI18N
		panelLocation.add(labelLOSTATE_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 5, 0, 5, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		historyField_LOSTATE_I18N.setName("historyField_LOSTATE_I18N"); // NOI18N
		panelLocation.add(historyField_LOSTATE_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 5, 1, 5, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		labelLOISO3166_I18N.setText("Country Code:"); // NOI18N
		labelLOISO3166_I18N.setLabelFor(countryCodeBox);
		labelLOISO3166_I18N.setName("labelLOISO3166_I18N"); // NOI18N
		panelLocation.add(labelLOISO3166_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 6, 0, 6, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		countryCodeBox.setName("comboBox_LOISO3166"); // NOI18N
		// LEFT alignment keeps the combo at its preferred width instead of stretching it across
		// the field column.
		panelLocation.add(countryCodeBox, new info.clearthought.layout.TableLayoutConstraints(1, 6, 1, 6, info.clearthought.layout.TableLayout.LEFT, info.clearthought.layout.TableLayout.FULL));

		labelLOCOUNTRY_I18N.setText("Country:"); // NOI18N
		labelLOCOUNTRY_I18N.setLabelFor(historyField_LOCOUNTRY_I18N);
		labelLOCOUNTRY_I18N.setName("labelLOCOUNTRY_I18N"); // NOI18N
		panelLocation.add(labelLOCOUNTRY_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 7, 0, 7, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		historyField_LOCOUNTRY_I18N.setName("historyField_LOCOUNTRY_I18N"); // NOI18N
		panelLocation.add(historyField_LOCOUNTRY_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 7, 1, 7, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		labelTemp_I18N.setText("Temperature:"); // NOI18N
		labelTemp_I18N.setName("labelTemp_I18N"); // NOI18N
		panelLocation.add(labelTemp_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 8, 0, 8, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		panel3.setName("panel3"); // NOI18N
		// Seven preferred-width columns; fields and labels use columns 0, 1, 3, 4 and 6, and the
		// empty columns 2 and 5 add extra gaps between the min, max and unit groups.
		panel3.setLayout(new info.clearthought.layout.TableLayout(new double[][] {
			{ info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED },
			{ info.clearthought.layout.TableLayout.PREFERRED }
		}));
		((info.clearthought.layout.TableLayout) panel3.getLayout()).setHGap(5);
		((info.clearthought.layout.TableLayout) panel3.getLayout()).setVGap(5);

		// Five columns wide, enough for the -100 to 1000 range set in prepareEditor.
		tempMinField.setColumns(5);
		tempMinField.setName("textFieldLOTEMPMIN"); // NOI18N
		panel3.add(tempMinField, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		labelTempDeg1_I18N.setText("° (Min.)"); // NOI18N
		labelTempDeg1_I18N.setName("labelTempDeg1_I18N"); // NOI18N
		panel3.add(labelTempDeg1_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 0, 1, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		tempMaxField.setColumns(5);
		tempMaxField.setName("textFieldLOTEMPMAX"); // NOI18N
		panel3.add(tempMaxField, new info.clearthought.layout.TableLayoutConstraints(3, 0, 3, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		labelTempDeg2_I18N.setText("° (Max.)"); // NOI18N
		labelTempDeg2_I18N.setName("labelTempDeg2_I18N"); // NOI18N
		panel3.add(labelTempDeg2_I18N, new info.clearthought.layout.TableLayoutConstraints(4, 0, 4, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		tempUnitField.setName("historyField_LOTEMPUNIT"); // NOI18N
		panel3.add(tempUnitField, new info.clearthought.layout.TableLayoutConstraints(6, 0, 6, 0, info.clearthought.layout.TableLayout.LEFT, info.clearthought.layout.TableLayout.FULL));

		// The temperature row takes row 8 of the location panel; row 9 stays empty as spacing.
		panelLocation.add(panel3, new info.clearthought.layout.TableLayoutConstraints(1, 8, 1, 8, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		labelLOROWSTATE_I18N.setText("Status:"); // NOI18N
		labelLOROWSTATE_I18N.setLabelFor(statusBox);
		labelLOROWSTATE_I18N.setName("labelLOROWSTATE_I18N"); // NOI18N
		panelLocation.add(labelLOROWSTATE_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 10, 0, 10, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		// The status combo can't be edited in the form; prepareEditor still fills it and release
		// resets it.
		statusBox.setEnabled(false);
		statusBox.setName("comboBox_LOROWSTATE"); // NOI18N
		panelLocation.add(statusBox, new info.clearthought.layout.TableLayoutConstraints(1, 10, 1, 10, info.clearthought.layout.TableLayout.LEFT, info.clearthought.layout.TableLayout.FULL));

		labelLOCHANGED_I18N.setText("Changed:"); // NOI18N
		labelLOCHANGED_I18N.setLabelFor(changedPanel);
		labelLOCHANGED_I18N.setName("labelLOCHANGED_I18N"); // NOI18N
		panelLocation.add(labelLOCHANGED_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 11, 0, 11, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		changedPanel.setName("timestampPanelChanged"); // NOI18N
		panelLocation.add(changedPanel, new info.clearthought.layout.TableLayoutConstraints(1, 11, 1, 11, info.clearthought.layout.TableLayout.LEFT, info.clearthought.layout.TableLayout.CENTER));

		labelLOCREATED_I18N.setText("Created:"); // NOI18N
		labelLOCREATED_I18N.setLabelFor(createdPanel);
		labelLOCREATED_I18N.setName("labelLOCREATED_I18N"); // NOI18N
		panelLocation.add(labelLOCREATED_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 12, 0, 12, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		createdPanel.setName("timestampPanelCreated"); // NOI18N
		panelLocation.add(createdPanel, new info.clearthought.layout.TableLayoutConstraints(1, 12, 1, 12, info.clearthought.layout.TableLayout.LEFT, info.clearthought.layout.TableLayout.CENTER));

		scrollPaneLocation.setViewportView(panelLocation);

		// Tab index 0; prepareEditor and createTabMap address the tabs by index, so the order
		// Location, Contact, Photo, Comment must stay.
		tabbedPane.addTab("Location", scrollPaneLocation); // NOI18N

		scrollPaneContact.setViewportBorder(null);
		scrollPaneContact.setBorder(null);
		scrollPaneContact.setName("scrollPaneContact"); // NOI18N

		panelContact.setBorder(new javax.swing.border.EmptyBorder(10, 10, 10, 20));
		panelContact.setAutoscrolls(true);
		panelContact.setName("panelContact"); // NOI18N
		// Four label-field rows for phone, fax, e-mail and internet address.
		panelContact.setLayout(new info.clearthought.layout.TableLayout(new double[][] {
			{ info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.FILL },
			{ info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED }
		}));
		((info.clearthought.layout.TableLayout) panelContact.getLayout()).setHGap(5);
		((info.clearthought.layout.TableLayout) panelContact.getLayout()).setVGap(5);

		labelLOPHONE_I18N.setText("Phone:"); // NOI18N
		labelLOPHONE_I18N.setLabelFor(phoneField);
		labelLOPHONE_I18N.setName("labelLOPHONE_I18N"); // NOI18N
		panelContact.add(labelLOPHONE_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		phoneField.setName("textField_LOPHONE"); // NOI18N
		panelContact.add(phoneField, new info.clearthought.layout.TableLayoutConstraints(1, 0, 1, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		labelLOFAX_I18N.setText("Fax:"); // NOI18N
		labelLOFAX_I18N.setLabelFor(faxField);
		labelLOFAX_I18N.setName("labelLOFAX_I18N"); // NOI18N
		panelContact.add(labelLOFAX_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 1, 0, 1, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		faxField.setName("textField_LOFAX"); // NOI18N
		panelContact.add(faxField, new info.clearthought.layout.TableLayoutConstraints(1, 1, 1, 1, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		labelLOEMAIL_I18N.setText("E-Mail:"); // NOI18N
		labelLOEMAIL_I18N.setLabelFor(emailField);
		labelLOEMAIL_I18N.setName("labelLOEMAIL_I18N"); // NOI18N
		panelContact.add(labelLOEMAIL_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 2, 0, 2, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		emailField.setName("textField_LOEMAIL"); // NOI18N
		panelContact.add(emailField, new info.clearthought.layout.TableLayoutConstraints(1, 2, 1, 2, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		labelLOURL_I18N.setText("Internet:"); // NOI18N
		labelLOURL_I18N.setLabelFor(urlField);
		labelLOURL_I18N.setName("labelLOURL_I18N"); // NOI18N
		panelContact.add(labelLOURL_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 3, 0, 3, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		urlField.setName("textField_LOURL"); // NOI18N
		panelContact.add(urlField, new info.clearthought.layout.TableLayoutConstraints(1, 3, 1, 3, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		scrollPaneContact.setViewportView(panelContact);

		tabbedPane.addTab("Contact", scrollPaneContact); // NOI18N

		scrollPanePhoto.setViewportBorder(null);
		scrollPanePhoto.setBorder(null);
		scrollPanePhoto.setName("scrollPanePhoto"); // NOI18N

		panelPhoto.setBorder(new javax.swing.border.EmptyBorder(10, 10, 10, 20));
		panelPhoto.setAutoscrolls(true);
		panelPhoto.setName("panelPhoto"); // NOI18N
		// A single fill row lets the photo area grow with the tab while the label column keeps its
		// preferred width.
		panelPhoto.setLayout(new info.clearthought.layout.TableLayout(new double[][] {
			{ info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.FILL },
			{ info.clearthought.layout.TableLayout.FILL }
		}));
		((info.clearthought.layout.TableLayout) panelPhoto.getLayout()).setHGap(5);
		((info.clearthought.layout.TableLayout) panelPhoto.getLayout()).setVGap(5);

		labelBAPHOTO_I18N.setText("Photo:"); // NOI18N
		labelBAPHOTO_I18N.setName("labelBAPHOTO_I18N"); // NOI18N
		panelPhoto.add(labelBAPHOTO_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.TOP));

		panelPhotoInner.setName("panelPhotoInner"); // NOI18N
		// The preview fills the upper cell and the photo toolbar takes its preferred height below
		// it.
		panelPhotoInner.setLayout(new info.clearthought.layout.TableLayout(new double[][] {
			{ info.clearthought.layout.TableLayout.FILL },
			{ info.clearthought.layout.TableLayout.FILL, info.clearthought.layout.TableLayout.PREFERRED }
		}));
		((info.clearthought.layout.TableLayout) panelPhotoInner.getLayout()).setHGap(5);
		((info.clearthought.layout.TableLayout) panelPhotoInner.getLayout()).setVGap(5);

		// loadPhoto scales images to this label's size.
		labelPreview_I18N.setBorder(new javax.swing.border.EtchedBorder());
		labelPreview_I18N.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		labelPreview_I18N.setName("labelPreview_I18N"); // NOI18N
		panelPhotoInner.add(labelPreview_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		toolBarPhoto.setFloatable(false);
		toolBarPhoto.setName("toolBar3"); // NOI18N

		buttonOpenFile_I18N.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/lf/commons/resource/folder_16.png"))); // NOI18N
		buttonOpenFile_I18N.setToolTipText("Open photo file..."); // NOI18N
		buttonOpenFile_I18N.setName("buttonOpenFile_I18N"); // NOI18N
		toolBarPhoto.add(buttonOpenFile_I18N);

		buttonClearPreview_I18N.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/lf/battman/resource/delete2_16.png"))); // NOI18N
		buttonClearPreview_I18N.setToolTipText("Clear preview"); // NOI18N
		buttonClearPreview_I18N.setName("buttonClearPreview_I18N"); // NOI18N
		toolBarPhoto.add(buttonClearPreview_I18N);

		// RIGHT alignment keeps the open and clear buttons at the right edge below the preview.
		panelPhotoInner.add(toolBarPhoto, new info.clearthought.layout.TableLayoutConstraints(0, 1, 0, 1, info.clearthought.layout.TableLayout.RIGHT, info.clearthought.layout.TableLayout.FULL));

		panelPhoto.add(panelPhotoInner, new info.clearthought.layout.TableLayoutConstraints(1, 0, 1, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		scrollPanePhoto.setViewportView(panelPhoto);

		tabbedPane.addTab("Photo", scrollPanePhoto);

		scrollPaneComment.setViewportBorder(null);
		scrollPaneComment.setBorder(null);
		scrollPaneComment.setName("scrollPaneComment"); // NOI18N

		panelComment.setBorder(new javax.swing.border.EmptyBorder(10, 10, 10, 20));
		panelComment.setAutoscrolls(true);
		panelComment.setName("panelComment"); // NOI18N
		panelComment.setLayout(new info.clearthought.layout.TableLayout(new double[][] {
			{ info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.FILL },
			{ info.clearthought.layout.TableLayout.PREFERRED }
		}));
		((info.clearthought.layout.TableLayout) panelComment.getLayout()).setHGap(5);
		((info.clearthought.layout.TableLayout) panelComment.getLayout()).setVGap(5);

		labelLOCOMMENT_I18N.setText("Comment:"); // NOI18N
		labelLOCOMMENT_I18N.setLabelFor(commentArea);
		labelLOCOMMENT_I18N.setName("labelLOCOMMENT_I18N"); // NOI18N
		panelComment.add(labelLOCOMMENT_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.TOP));

		scrollPaneText.setName("scrollPane"); // NOI18N

		// 20 rows by 50 columns give the comment area its preferred size inside its scroll pane.
		commentArea.setRows(20);
		commentArea.setColumns(50);
		commentArea.setName("textArea_LOCOMMENT"); // NOI18N
		scrollPaneText.setViewportView(commentArea);

		panelComment.add(scrollPaneText, new info.clearthought.layout.TableLayoutConstraints(1, 0, 1, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		scrollPaneComment.setViewportView(panelComment);

		tabbedPane.addTab("Comment", scrollPaneComment);

		// NORTH gives the tabbed pane its preferred height instead of the panel's full height.
		add(tabbedPane, java.awt.BorderLayout.NORTH);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Defers handling to the event queue as a LocationRecognitionButtonAction built with this
		// panel and the event; the same listener serves the recognize, open-file and clear-preview
		// buttons.
		SwingUtilities.invokeLater(new LocationRecognitionButtonAction(this, e));
	}
	//CHECKSTYLE:ON

}
