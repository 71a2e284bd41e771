/*
 * Swing editor panel that shows, creates, edits and copies one measurement series: a set of
 * database rows that share an MXSERIES value, with one row per measured quantity (charge,
 * discharge, voltage, current). A caller first builds per-series parameter tables with
 * createParams. It then drives the panel through prepareEditor, loadData, loadRecord, closeRecord
 * and onOpen, and later through saveRecord, release and clearForm. The widgets are built once, on
 * the first prepareEditor. The JDBC connection and the result set kept in fields are shared from
 * loading through saving until release closes them. The integer mode set in prepareEditor steers
 * loading, enabling and saving: mode 1 starts an empty series, mode 2 rewrites the existing rows,
 * mode 3 stores the shown values under a fresh series, and mode 4 opens read-only.
 */
package com.lf.battman.battery;

import com.lf.commons.gui.SearchHighlighter;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.gui.StatusBar;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.InputAssistant;
import com.lf.commons.gui.combo.ComboUtil;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.button.ToolButton;
import com.lf.commons.gui.fields.TextFieldPanel;
import com.lf.commons.gui.editor.EditorSupport;
import com.lf.commons.gui.editor.RecordEditor;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.gui.panel.TimestampPanel;
import com.lf.commons.gui.validation.PatternValidator;
import com.lf.commons.gui.validation.RangeValidator;
import com.lf.commons.db.Battery;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbUtil;
import com.lf.commons.db.RecordBinder;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.util.OrderedHashtable;
import com.lf.battman.core.AppCore;
import com.lf.battman.battery.query.BatteryQueries;
import com.lf.battman.battery.query.DeviceDialogs;
import com.lf.battman.battery.query.MxDataDao;
import com.lf.vfslib.net.VFSURI;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.UUID;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Panel for displaying, creating, editing and copying measurements.
 * Please call <code>createParams()</code> to get valid parameters for
 * <code>open()</code> (otherwise an exception will be thrown).
 */
public class MeasurementPanel extends JPanel implements RecordEditor, ConfigurableUnit, ActionListener {
	/**
	 * Classpath URL of the panel icon, resolved once in the static initializer at the end of the
	 * class; getIcon passes its string form to ResourceManager as the lookup key.
	 */
	protected static final URL iconUrl;
	/**
	 * Key under which createParams stores one series identifier and prepareEditor reads it back,
	 * so both must use this same constant.
	 */
	protected static final String mxSeriesParam = "PARAM_MXSERIES";
	/**
	 * Key for the shared DbConnection in each parameter table, written by createParams and read by
	 * prepareEditor.
	 */
	protected static final String connectorParam = "PARAM_CONNECTOR";
	/**
	 * Mode passed to prepareEditor, -1 until the first call. Mode 1 is handled as a new
	 * measurement, mode 4 as read-only, and modes 1 to 3 show the editable creation date and time.
	 */
	protected int mode = -1;
	/**
	 * Series identifier read from the parameters; it may be null only in mode 1, where loadData
	 * queries with "-1" instead.
	 */
	protected String serial = null;
	protected DbConnection connector = null;
	/**
	 * JDBC connection opened in loadData and closed in release; the result set below lives on it,
	 * so it must stay open until saving has finished.
	 */
	protected java.sql.Connection connection = null;
	/**
	 * Rows of the current series. loadRecord and saveRecord rewind it with beforeFirst, so it must
	 * be scrollable, and saveRecord needs it updatable for deleteRow and moveToInsertRow, which
	 * loadData requests in every mode except 4.
	 */
	protected ResultSet resultSet = null;
	/**
	 * Optional status bar; every use is null-checked, so the panel works without one.
	 */
	protected StatusBar progress = null;
	/**
	 * Registered through setButton; when present before the first prepareEditor, it is bound to
	 * the text fields there and its enablement is decided in updateButtons.
	 */
	protected JButton saveButton = null;
	protected JButton previousButton = null;
	protected JButton nextButton = null;
	protected JButton closeButton = null;
	protected JButton cancelButton = null;
	/**
	 * Guards the one-time component setup in prepareEditor, so repeated opens reuse the same
	 * widgets, validators and listeners instead of adding them twice.
	 */
	protected boolean initialized = false;
	/**
	 * Component list filled by countMatching and emptied by releaseComponents or finalize; it is
	 * null outside those calls.
	 */
	protected Vector components = null;
	/**
	 * Binds mainPanel's named components to result-set columns; a new one is created in each
	 * loadData and used by loadRecord, closeRecord and saveRecord.
	 */
	protected RecordBinder rowBinder = null;
	protected String unitName = null;
	/**
	 * Configuration stored by configureUnit together with unitName; if it arrives before
	 * initialization, prepareEditor replays configureUnit once the widgets exist.
	 */
	protected ConfigStore unit = null;
	/**
	 * Range checks from 0 to 100000, installed on the four numeric fields in prepareEditor and
	 * queried again by updateButtons to decide whether saving is allowed.
	 */
	protected RangeValidator chargeValidator = null;
	protected RangeValidator dischargeValidator = null;
	protected RangeValidator voltageValidator = null;
	protected RangeValidator currentValidator = null;
	/**
	 * Pattern checks for the t= field and the two creation fields, also consulted by updateButtons
	 * before the save button is enabled.
	 */
	protected PatternValidator timeValidator = null;
	protected PatternValidator createdDateValidator = null;
	protected PatternValidator createdTimeValidator = null;
	private JScrollPane scrollPane;
	private JPanel mainPanel;
	private JLabel labelMXSERIES_I18N;
	private JTextField serialField;
	private JLabel labelMXMYID_I18N;
	private JPanel batteryPanel;
	/**
	 * Combo of own batteries; updateButtons reads the value of its selected ComboItem as an
	 * integer to gate the edit, view, copy and save buttons.
	 */
	JComboBox batteryCombo;
	private JToolBar batteryToolBar;
	JButton buttonAddBatt_I18N;
	JButton buttonEditBatt_I18N;
	JButton buttonViewBatt_I18N;
	JButton buttonCopyBatt_I18N;
	private JLabel labelDevice_I18N;
	/**
	 * Items wrap Battery values carrying a DVID entry; closeRecord selects by it, setEnabled uses
	 * it to lock the type combo and saveRecord writes it as MXDVID.
	 */
	JComboBox deviceCombo;
	ToolButton hyperlinkDevice_I18N;
	private JLabel labelMXDVTYPE_I18N;
	private JPanel typePanel;
	JComboBox typeCombo;
	private JLabel labeldata_I18N;
	private JLabel labelTime_I18N;
	private JTextField fieldTime_I18N;
	private JLabel labelBay_I18N;
	protected JComboBox bayCombo;
	private JLabel labelCharge_I18N;
	private JTextField chargeField;
	private JLabel ccapUnitLabel;
	private JLabel labelVoltage_I18N;
	private JTextField voltageField;
	private JLabel voltsUnitLabel;
	JComboBox programCombo;
	private JLabel labelProgram_I18N;
	private JLabel labelDischarge_I18N;
	private JTextField dischargeField;
	private JLabel dcapUnitLabel;
	private JLabel labelCurrent_I18N;
	private JTextField currentField;
	private JLabel ampereUnitLabel;
	JComboBox statusCombo;
	private JLabel labelStatus_I18N;
	private JLabel labelMXROWSTATE_I18N;
	/**
	 * Filled in prepareEditor, disabled in initComponents and reset to its first item in release.
	 */
	private JComboBox rowStateCombo;
	private JLabel labelMXCHANGED_I18N;
	private TimestampPanel changedStamp;
	private JLabel labelMXCREATED_I18N;
	/**
	 * Uses a CardLayout with the cards "noneditable" (createdStamp) and "editable"
	 * (createdEditPanel); prepareEditor picks one depending on mode.
	 */
	private JPanel createdCardPanel;
	private TimestampPanel createdStamp;
	private JPanel createdEditPanel;
	private JTextField fieldCreatedDate_I18N;
	private JTextField fieldCreatedTime_I18N;
	private JLabel usernameLabel;
	private JLabel labelNotice_I18N;

	/**
	 * Creates a new MeasurementPanel
	 */
	public MeasurementPanel() {
		// Outside design time no widget is built here; prepareEditor builds them on first use, so
		// every widget field stays null until that call.
		if(Beans.isDesignTime()) {
			initComponents();
		}
	}

	/**
	 * @see Object#finalize()
	 */
	@Override
	protected void finalize() {
		// Any Throwable from the superclass finalizer or from the clean-up is rethrown unchanged
		// through sneakyThrow rather than wrapped.
		try {
			super.finalize();

			if(components != null) {
				components.removeAllElements();
			}
		}
		catch(Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Creates parameters for <code>open()</code>
	 * @param series The series identifiers to open
	 * @param con The database connector to use
	 * @return The parameters for <code>open()</code>
	 */
	public static Object[] createParams(String[] series, DbConnection con) {
		// Builds one Hashtable per series, each holding that series and the shared connector. For
		// example, two series yield two tables that differ only in their series entry; an empty
		// array yields an empty result.
		Object[] res = new Object[series.length];

		for(int h = 0; h < series.length; h++) {
			res[h] = new Hashtable(2);
			((Hashtable)res[h]).put(mxSeriesParam, series[h]);
			((Hashtable)res[h]).put(connectorParam, con);
		}

		return(res);
	}

	/**
	 * Returns the title of the view or dialog
	 * @return The title of the view or dialog
	 */
	public String getTitle() {
		String connText = null;

		// A failing description lookup is swallowed and leaves the title without the suffix. With
		// a description, the result is the localized TITLE text followed by a space and the
		// description in parentheses.
		if(connector != null) {
			try {
				connText = connector.getDatabase().getDescription(connector);
			}
			catch(Exception e) {
				//NOOP
			}
		}

		return(AppCore.getText(MeasurementPanel.class, "TITLE")
				+ ((connText != null) ? (" (" + connText + ')') : ("")));
	}

	/**
	 * Returns the icon for the view or dialog
	 * @return The icon for the view or dialog
	 */
	public ImageIcon getIcon() {
		// Returns whatever ResourceManager yields for the icon URL string, cast to ImageIcon.
		return((ImageIcon)ResourceManager.getInstance().request(iconUrl.toString()));
	}

	/**
	 * Sets the status bar to use for feedback
	 * @param progress The status bar to use for feedback
	 */
	public void setStatusBar(StatusBar progress) {
		this.progress = progress;
	}

	/**
	 * Registers a button with the panel (enables button enablement logic)
	 * @param buttonId The button id of the button
	 * @param button The button to register
	 */
	public void setButton(int buttonId, JButton button) {
		// Maps the five known button ids to fields and ignores any other id. The save button must
		// be registered before the first prepareEditor to be bound to the text fields there.
		if(buttonId == 17) {
			saveButton = button;
		}
		else if(buttonId == 23) {
			previousButton = button;
		}
		else if(buttonId == 47) {
			nextButton = button;
		}
		else if(buttonId == 103) {
			closeButton = button;
		}
		else if(buttonId == 111) {
			cancelButton = button;
		}
	}

	/**
	 * Method for enabling/disabling the whole panel
	 * @param enabled The state of enablement to set
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Every exception in here is swallowed, so a call before the widgets exist leaves the
		// panel unchanged instead of failing.
		try {
			ImageUtil.setEnabledRecursive(mainPanel, enabled);

			// In mode 4 only the recursive enable runs; the button, combo and type rules below are
			// skipped.
			if(mode != 4) {
				updateButtons();

				// Each of these combos gets one placeholder item in prepareEditor, so they become
				// enabled only once loading has added at least one further entry.
				bayCombo.setEnabled(bayCombo.getItemCount() >= 2);
				programCombo.setEnabled(programCombo.getItemCount() >= 2);
				statusCombo.setEnabled(statusCombo.getItemCount() >= 2);

				//allow type selection only without an existing device
				Object sel = deviceCombo.getSelectedItem();
				Battery batt = (sel != null) ? ((Battery)(((ComboItem)sel).getValue()))
						: (null);
				// deviceId stays -1 when nothing is selected, when the selected Battery is new or
				// when its DVID does not parse; only then may a type be chosen.
				int deviceId = -1;

				if((batt != null) && !batt.isNew()) {
					try {
						deviceId = Integer.parseInt((String)batt.get("DVID",
								String.class, ""));
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}

				typeCombo.setEnabled(deviceId == -1);
			}
		}
		catch(Exception e) {
			//NOOP
		}
	}

	/**
	 * Collects the components of the panel for translation
	 * @return The count of collected components
	 */
	public int countMatching(String componentId) {
		// Collects every component of the panel and marks those matching componentId. The return
		// value counts all collected components, not just the matches.
		components = new Vector(0);
		ImageUtil.collectComponents(this, components, null);
		SearchHighlighter.markMatching(components, componentId);

		return(components.size());
	}

	/**
	 * Releases the components collected for translation
	 * @see #countComponents(String componentId)
	 */
	public void releaseComponents(String componentId) {
		// Expects countMatching to have filled components first; afterwards the list is null
		// again.
		SearchHighlighter.unmarkMatching(components, componentId);
		components.removeAllElements();
		components = null;
	}

	/**
	 * Creates the printable for the printer
	 * @return The printable
	 */
	public OrderedHashtable createTabMap() {
		// Maps the localized print title to mainPanel as the only printable tab.
		OrderedHashtable printable = new OrderedHashtable(1);
		printable.put(AppCore.getText(MeasurementPanel.class, "PRINT_TITLE"), mainPanel);

		return(EditorSupport.mapTabs(printable, new Hashtable(1)));
	}

	/**
	 * Opens the panel to work
	 * @param params The parameters for the panel, please use <code>createParams()</code> to create them
	 * @param mode The panel mode
	 */
	public Component prepareEditor(Object params, int mode) {
		// The parameters must be a Hashtable from createParams with a series (optional only in
		// mode 1) and a connected, valid connector, or IllegalArgumentException is thrown. mode
		// and serial are assigned before the check, so they change even when the call throws.
		boolean ok = true;

		if(params instanceof Hashtable) {
			try {
				this.mode = mode;
				serial = (String)((Hashtable)params).get(mxSeriesParam);
				ok = ((serial != null) || (this.mode == 1));
				connector = ((DbConnection)((Hashtable)params).get(connectorParam));
				ok = ok && ((connector != null) && connector.isConnected() && connector.isValid());
			}
			catch(Exception e) {
				e.printStackTrace();
				ok = false;
			}
		}
		else {
			ok = false;
		}

		if(!ok) {
			throw new IllegalArgumentException(
					"Parameter params is invalid, call createParams() properly first");
		}

		// Everything in this block runs once per panel instance, guarded by initialized.
		if(!initialized) {
			initComponents();

			//i18n
			labelMXSERIES_I18N.setLabelFor(serialField);
			// The serial field shows a placeholder text until loadRecord writes the real series
			// into it.
			serialField.setText(AppCore.getText(MeasurementPanel.class, "AUTO_INCREMENT"));
			// Placeholder first items: setEnabled keeps these combos disabled until more items
			// exist, and clearForm returns to them by selecting index 0.
			bayCombo.addItem(new ComboItem("",
					AppCore.getText(MeasurementPanel.class, "BAY")));
			programCombo.addItem(new ComboItem("",
					AppCore.getText(MeasurementPanel.class, "PROGRAM")));
			statusCombo.addItem(new ComboItem("",
					AppCore.getText(MeasurementPanel.class, "STATUS")));

			//create validators
			chargeValidator = RangeValidator.of(Double.valueOf(0),
							Double.valueOf(100000.0d));
			ImageUtil.installRangeValidator(chargeField, chargeValidator);
			dischargeValidator = RangeValidator.of(Double.valueOf(0),
					Double.valueOf(100000.0d));
			ImageUtil.installRangeValidator(dischargeField, dischargeValidator);
			voltageValidator = RangeValidator.of(Double.valueOf(0),
					Double.valueOf(100000.0d));
			ImageUtil.installRangeValidator(voltageField, voltageValidator);
			currentValidator = RangeValidator.of(Double.valueOf(0),
					Double.valueOf(100000.0d));
			ImageUtil.installRangeValidator(currentField, currentValidator);

			// t= takes hours and minutes: one or more digits, a colon and at least two digits, so
			// "7:05" and "120:30" match but "7:5" does not.
			timeValidator = new PatternValidator(
					"([0-9]+[:][0-9]{2,})",
							true);
			ImageUtil.installPatternValidator(fieldTime_I18N, timeValidator);
			// The creation date needs four, two and two digits separated by hyphens, and the
			// creation time two-digit hours, minutes and seconds joined by colons, the same
			// layouts saveRecord parses with SimpleDateFormat.
			createdDateValidator = new PatternValidator(
					"([0-9]{4}[\\-][0-9]{2}[\\-][0-9]{2})",
					true);
			ImageUtil.installPatternValidator(fieldCreatedDate_I18N, createdDateValidator);
			createdTimeValidator = new PatternValidator(
					"([0-9]{2}[:][0-9]{2}[:][0-9]{2})",
					true);
			ImageUtil.installPatternValidator(fieldCreatedTime_I18N, createdTimeValidator);

			AppCore.getTextCount(this, MeasurementPanel.class);
			ComboUtil.fillRowStates(rowStateCombo, null,
					7);

			// Collects plain text fields and TextFieldPanel wrappers from mainPanel; each wrapper
			// is unwrapped to its inner JTextField both for decoration and for the save-button
			// binding.
			Vector fields = new Vector(0);
			ImageUtil.collectComponents(mainPanel, fields, JTextField.class.getName());
			ImageUtil.collectComponents(mainPanel, fields, TextFieldPanel.class.getName());

			for(Component field : (Vector<Component>)fields) {
				if(field instanceof JTextField) {
					ImageUtil.decorateTextField((JTextField)field);
				}
				else {
					ImageUtil.decorateTextField(((TextFieldPanel)field).getTextField());
				}
			}

			// The binding only happens if setButton registered a save button beforehand.
			if(saveButton != null) {
				JTextField[] fieldArray = new JTextField[fields.size()];

				for(int h = 0; h < fieldArray.length; h++) {
					if(fields.elementAt(h) instanceof JTextField) {
						fieldArray[h] = (JTextField)fields.elementAt(h);
					}
					else {
						fieldArray[h] = ((TextFieldPanel)fields.elementAt(h)).getTextField();
					}
				}

				ImageUtil.bindButton(saveButton, fieldArray);
			}

			//buttons in toolbar
			buttonAddBatt_I18N.addActionListener(this);
			buttonEditBatt_I18N.addActionListener(this);
			buttonViewBatt_I18N.addActionListener(this);
			buttonCopyBatt_I18N.addActionListener(this);

			hyperlinkDevice_I18N.addActionListener(this);

			try {
				try {
					hyperlinkDevice_I18N.setUri(
							new VFSURI("dummy://test"));
				}
				catch(Exception e) {
					//NOOP
				}
			}
			catch(Exception e) {
				//NOOP
			}

			// The battery selection and edits of the numeric, time and creation fields notify
			// separate listener objects that each receive this panel.
			batteryCombo.addActionListener(new ButtonActionListener(this));
			FieldChangeListener l = new FieldChangeListener(this);
			chargeField.getDocument().addDocumentListener(l);
			dischargeField.getDocument().addDocumentListener(l);
			voltageField.getDocument().addDocumentListener(l);
			currentField.getDocument().addDocumentListener(l);
			fieldTime_I18N.getDocument().addDocumentListener(l);
			fieldCreatedDate_I18N.getDocument().addDocumentListener(l);
			fieldCreatedTime_I18N.getDocument().addDocumentListener(l);

			// Set before configureUnit is replayed, so that call sees the panel as initialized.
			initialized = true;

			if(unit != null) {
				configureUnit(unitName, unit);
			}
		}

		//handle creation time
		if((this.mode == 2) || (this.mode == 1) || (this.mode == 3)) {
			((CardLayout)createdCardPanel.getLayout()).show(
					createdCardPanel, "editable");
			// Emptying both fields means a save without input stamps the rows with the current
			// date and time, as the notice label says; the label shows the connector user that
			// saveRecord records as creator.
			fieldCreatedDate_I18N.setText(null);
			fieldCreatedTime_I18N.setText(null);
			usernameLabel.setText(connector.getUserName());
		}
		else {
			((CardLayout)createdCardPanel.getLayout()).show(
					createdCardPanel, "noneditable");
		}

		// The progress bar becomes indeterminate here and is reset in the finally block of
		// closeRecord.
		if(progress != null) {
			progress.getProgressPanel().getProgressBar().setIndeterminate(true);

			progress.setMessage(AppCore.getText(MeasurementPanel.class, "LOADING")
					, MessageLevel.INFO);
		}

		return(this);
	}

	/**
	 * Loads the data into the panel from the original data source
	 * @param params Unused
	 * @see #open(Object params, int mode)
	 */
	public void loadData(Object params) {
		try {
			//update combo boxes
			deviceCombo.removeActionListener(this);
			typeCombo.removeActionListener(this);
			BatteryQueries.fillAllMyBatteries(
					connector, batteryCombo, null, true);
			DeviceDialogs.fillDeviceCombo(
					connector, deviceCombo, null);
			DeviceDialogs.fillStringCombo(
					typeCombo, null, true);
			deviceCombo.addActionListener(this);
			typeCombo.addActionListener(this);

			//update data
			connection = connector.getDatabase().openConnection(connector);
			// In mode 1 the query uses the series "-1", since there is no serial. Mode 4 asks for
			// a read-only result set and every other mode for an updatable one, which saveRecord
			// needs.
			resultSet = MxDataDao.queryMxDataBySeries(
					connector, connection,
					(mode == 1)
							? (new String[] { "-1" })
							: (new String[] { serial }),
							7,
							(mode == 4)
								? (ResultSet.CONCUR_READ_ONLY)
								: (ResultSet.CONCUR_UPDATABLE));
			// The binder is named after the simple class name and bound to mainPanel's components
			// for this result set.
			rowBinder = new RecordBinder(getClass().getSimpleName());
			rowBinder.bind(connector, resultSet,
					new Container[] { mainPanel });
		}
		catch(Exception e) {
			// Failures are only printed; the following loadRecord then works with whatever state
			// the fields were left in.
			e.printStackTrace();
		}
	}

	/**
	 * Fills the fields (return <code>false</code> when filling failed)
	 * @see #open(Object params, int mode)
	 */
	public boolean loadRecord(Object params) {
		boolean res = false;

		try {
			if(mode != 1) {
				boolean firstDone = false;

				// Every row of the series is visited. The first row fills the bound fields, and
				// each row routes its MXDATA into the field matching its MXTYPE: for rows CCAP
				// 1200 and VOLTAGE 1.2, charge shows "1200.0" and voltage "1.2", and unknown types
				// fill nothing. Time and stamps are rewritten for each row, so the last row's
				// values remain.
				while(resultSet.next()) {
					String ser = resultSet.getString("MXSERIES").trim();

					if(!firstDone) {
						res = rowBinder.loadRecord(resultSet);

						// Mode 3 keeps the placeholder text, because a save in that mode writes
						// the values under a new series.
						if(mode != 3) {
							serialField.setText(ser);
						}

						firstDone = true;
					}

					double val = resultSet.getDouble("MXDATA");
					String typ = resultSet.getString("MXTYPE");

					if(typ.equals("CCAP")) {
						chargeField.setText(String.valueOf(val));
					}
					else if(typ.equals("DCAP")) {
						dischargeField.setText(String.valueOf(val));
					}
					else if(typ.equals("VOLTAGE")) {
						voltageField.setText(String.valueOf(val));
					}
					else if(typ.equals("CURRENT")) {
						currentField.setText(String.valueOf(val));
					}

					fieldTime_I18N.setText(resultSet.getString("MXVALUE1"));

					if((resultSet.getObject("MXCHANGED")
							!= null) && (resultSet.getString("MXCHUSER") != null)) {
						changedStamp.setTimestamp(resultSet.getTimestamp("MXCHANGED"));
						changedStamp.setUser(resultSet.getString("MXCHUSER").trim());
					}

					// Each row is expected to carry a creation timestamp and user; the timestamp
					// is also formatted into the editable date and time texts.
					Timestamp createdStamp = resultSet.getTimestamp("MXCREATED");
					this.createdStamp.setTimestamp(createdStamp);
					this.createdStamp.setUser(resultSet.getString("MXCRUSER").trim());
					fieldCreatedDate_I18N.setText(new SimpleDateFormat(
							"yyyy-MM-dd").format(Long.valueOf(
									createdStamp.getTime())));
					fieldCreatedTime_I18N.setText(new SimpleDateFormat(
							"HH:mm:ss").format(Long.valueOf(
									createdStamp.getTime())));
				}

				// Rewinds to the first row so closeRecord reads MXDVID from it. With no rows the
				// loop never runs and res stays false.
				resultSet.beforeFirst();
				resultSet.next();
			}
			else { //new measurement
				// Mode 1 has nothing to load and reports success.
				res = true;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			res = false;
		}

		return(res);
	}

	/**
	 * Finishes loading: selects the device of the measurement and fills the remaining fields
	 * @return <code>false</code> when filling failed
	 * @see #open(Object params, int mode)
	 */
	public boolean closeRecord(Object params) {
		int j = 0; //found index

		try {
			if(mode != 1) {
				// Selects the device whose Battery DVID equals the row's MXDVID. Items without a
				// Battery value or with an unparsable DVID are skipped, and without a match the
				// selection stays as the fill left it.
				int id = resultSet.getInt("MXDVID");

				for(int h = 0, m = deviceCombo.getItemCount(); h < m; h++) {
					if(deviceCombo.getItemAt(h) instanceof ComboItem) {
						ComboItem dev = (ComboItem)deviceCombo.getItemAt(h);

						if((dev.getValue() != null)
								&& (dev.getValue() instanceof Battery)) {
							Battery ct = (Battery)dev.getValue();

							try {
								if(id == Integer.parseInt((String)ct.get(
										"DVID", String.class, ""))) {
									j = h;
									deviceCombo.setSelectedIndex(j);
									break;
								}
							}
							catch(Exception e) {
								//NOOP
							}
						}
					}
				}

				// finishLoad's result becomes the return value; the remaining work is posted to
				// the event queue, so it runs after this call returns.
				boolean ok = rowBinder.finishLoad(
						resultSet);
				rowBinder.endLoad();
				SwingUtilities.invokeLater(new DeferredLoadTask(
						this));

				return(ok);
			}
		}
		catch(Exception e) {
			e.printStackTrace();

			return(false);
		}
		finally {
			// Runs on every path, including the early return and mode 1, so the progress bar is
			// reset and the buttons reflect the loaded fields.
			if(progress != null) {
				progress.setMessage("", MessageLevel.NONE);
				progress.getProgressPanel().getProgressBar().setIndeterminate(false);
			}

			updateButtons();
		}

		// Reached only in mode 1, which loads nothing and always succeeds.
		return(true);
	}

	/**
	 * Prepares the fields
	 * @see #open(Object params, int mode)
	 */
	public void onOpen(Object params) {
		// Wraps the charge field in a new InputAssistant each time the panel opens.
		setupChargeField();
	}

	/**
	 * Saves the measurement rows (the stored data is written into <code>props</code>, which is cleared on error)
	 * @return <code>false</code> on error
	 * @see #fillFields(Object params)
	 */
	public boolean saveRecord(Object params, Properties props) {
		// Progress turns indeterminate while saving and is reset in the finally block, which shows
		// the localized error text when ok is false.
		if(progress != null) {
			progress.getProgressPanel().getProgressBar().setIndeterminate(true);

			progress.setMessage(AppCore.getText(MeasurementPanel.class, "SAVING")
					, MessageLevel.INFO);
		}

		boolean ok = false;

		try {
			// A fresh random series is used unless mode 2 replaces it with the existing one, so
			// modes 1 and 3 write a new series.
			String series = UUID.randomUUID().toString();
			int[] ids = new int[0];

			// Mode 2 deletes every existing row of the series and keeps their MXID values for the
			// rows inserted below.
			if(mode == 2) {
				resultSet.beforeFirst();

				while(resultSet.next()) {
					series = resultSet.getString("MXSERIES");
					//collect IDs for reuse, then delete
					ids = (int[])ArrayUtil.append(ids, Integer.valueOf(
							resultSet.getInt("MXID")));
					resultSet.deleteRow();
				}
			}

			//get data
			String[] mxVal = new String[] { chargeField.getText().trim(), dischargeField.getText().trim(), voltageField.getText().trim(), currentField.getText().trim() };
			String[] mxTyp = new String[] { "CCAP", "DCAP", "VOLTAGE", "CURRENT" };
			String[] mxUni = new String[] { "mAh",
					"mAh",
					"V",
					"mA"
			};
			Object sel = deviceCombo.getSelectedItem();
			Battery batt = (sel != null) ? ((Battery)(((ComboItem)sel).getValue())) : (null);
			int deviceId = -1;

			// With no selection batt is null, and the resulting exception leaves deviceId at -1,
			// which is then written as MXDVID.
			try {
				deviceId = Integer.parseInt((String)batt.get("DVID",
						String.class, ""));
			}
			catch(Exception e) {
				e.printStackTrace();
			}

			// One clock reading is shared by all rows, so they get identical change times and
			// identical default creation times.
			Date now = new Date();

			for(int h = 0; h < mxVal.length; h++) {
				// Each non-empty field becomes one inserted row. ok ends up as the result of the
				// last stored row, and it stays false when all four fields are empty.
				if(!mxVal[h].isEmpty()) { //do not save empty fields
					// The binder copies the bound component values into the insert row first; the
					// explicit updates below then overwrite or add columns.
					resultSet.moveToInsertRow();
					ok = rowBinder.storeRecord(resultSet);
					rowBinder.endStore();

					if(ok) {
						//ID
						if(ids.length >= 1) {
							resultSet.updateInt("MXID", ids[0]);
							int[] newIds = ids;
							ids = new int[0];

							for(int j = 1; j < newIds.length; j++) {
								//keep only unused IDs
								ids = (int[])ArrayUtil.append(ids, Integer.valueOf(newIds[j]));
							}
						}
						else {
							int nxId = connector.generateId(
									connector.getQualifiedTableName("MXDATA"),
									"MXDATA");
							resultSet.updateInt("MXID", nxId);
						}

						//series, device and type
						resultSet.updateString(
								"MXSERIES", series);
						resultSet.updateInt(
								"MXDVID", deviceId);
						resultSet.updateString(
								"MXTYPE", mxTyp[h]);

						double val = -1;

						// Text that fails to parse is stored as MXDATA -1.
						try {
							val = Double.parseDouble(mxVal[h]);
						}
						catch(Exception e) {
							//NOOP
						}

						//data and values
						resultSet.updateDouble(
								"MXDATA", val);
						resultSet.updateString(
								"MXUNIT", mxUni[h]);
						resultSet.updateString(
								"MXVALUE1",
								fieldTime_I18N.getText());
						//hard-coded: MAN-ual
						resultSet.updateString(
								"MXSOURCE",
								"MAN");

						//creation/register data
						if((mode == 1) || (mode == 3) || (mode == 2)) {
							// Empty date or time text falls back to that part of now, so a typed
							// date with an empty time takes the current time of day. Text that
							// fails to parse leaves the stamp null and triggers the full fallback
							// below.
							Timestamp createdStamp = null;

							try {
								String dateText = fieldCreatedDate_I18N.getText().trim();
								String timeText = fieldCreatedTime_I18N.getText().trim();
								dateText = dateText.isEmpty() ? (new SimpleDateFormat(
										"yyyy-MM-dd").format(now)) : (dateText);
								timeText = timeText.isEmpty() ? (new SimpleDateFormat(
										"HH:mm:ss").format(now)) : (timeText);
								Date convd = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss").parse(dateText + ' ' + timeText);
								createdStamp = new Timestamp(convd.getTime());
							}
							catch(Exception e) {
								//NOOP
							}

							// Fallback to the save moment when the combined date and time text
							// could not be parsed.
							if(createdStamp == null) {
								createdStamp = new Timestamp(now.getTime());
							}

							resultSet.updateTimestamp(
									"MXCREATED", createdStamp);
							resultSet.updateString(
									"MXCRUSER", connector.getUserName());
						}

						//changed by the current user
						resultSet.updateTimestamp(
								"MXCHANGED", new Timestamp(
										now.getTime()));
						resultSet.updateString(
								"MXCHUSER", connector.getUserName());

						//record the row and store it
						DbUtil.writeProperties(resultSet,
								props, connector);
						// Each row's data is written into props before that row is committed, so
						// props collects every saved row; any exception clears it and sets ok to
						// false.
						connector.commitRow(
								resultSet);
					}
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			props.clear();
			ok = false;
		}
		finally {
			if(progress != null) {
				progress.getProgressPanel().getProgressBar().setIndeterminate(false);

				if(ok) {
					progress.setMessage("", MessageLevel.NONE);
				}
				else {
					String message = AppCore.getText(MeasurementPanel.class, "ERROR_SAVE");
					progress.setMessage(message, MessageLevel.ERROR);
				}
			}
		}

		return(ok);
	}

	/**
	 * Closes the panel
	 */
	public void release(Object params) {
		// Resets the row-state combo, then closes the result set and the connection opened in
		// loadData.
		rowStateCombo.setSelectedIndex(0);
		DbUtil.closeResultSet(resultSet);
		DbUtil.closeConnection(connection);
	}

	/**
	 * Clears all fields for re-use with other session
	 * @see #open(Object params, int mode)
	 */
	public void clearForm(Object params) {
		// Empties every text field, restores the serial placeholder and drops all items from the
		// battery, device and type combos, which loadData refills; the other three combos return
		// to their placeholder item.
		Vector fields = new Vector(0);
		ImageUtil.collectComponents(mainPanel, fields, JTextField.class.getName());
		ImageUtil.collectComponents(mainPanel, fields, TextFieldPanel.class.getName());

		for(Component field : (Vector<Component>)fields) {
			if(field instanceof JTextField) {
				((JTextField)field).setText("");
			}
			else {
				((TextFieldPanel)field).setFieldText("");
			}
		}

		serialField.setText(AppCore.getText(MeasurementPanel.class,
				"AUTO_INCREMENT")); //auto increment
		batteryCombo.removeAllItems();
		deviceCombo.removeAllItems();
		typeCombo.removeAllItems();
		bayCombo.setSelectedIndex(0);
		programCombo.setSelectedIndex(0);
		statusCombo.setSelectedIndex(0);

		changedStamp.clear();
		createdStamp.clear();
		fieldCreatedDate_I18N.setText(null);
		fieldCreatedTime_I18N.setText(null);
		usernameLabel.setText(null);
	}

	/**
	 * Configures the unit (called on registration or runtime)
	 * @param unitName The key of the unit
	 * @param config The configuration data for the unit
	 */
	public void configureUnit(String unitName, ConfigStore config) {
		// Only stores the configuration; before initialization nothing else happens, and
		// prepareEditor replays this call once the widgets exist.
		this.unitName = unitName;
		unit = config;

		if(!initialized) {
			return;
		}
	}

	/**
	 * Stores the unit data (called on unregistration)
	 * @param unitName The key of the unit
	 * @param config The configuration data for storing the unit
	 */
	public void storeUnit(String unitName, ConfigStore config) {
	}

	/**
	 * Notifies on registration a new service
	 * @param config The configuration instance for notifications on registration
	 * @param unitName The key of unit whose service got registered
	 */
	public void unitRegistered(UnitRegistry config, String unitName) {
	}

	/**
	 * Notifies on unregistration a new service
	 * @param config The configuration instance for notifications on unregistration
	 * @param unitName The key of unit whose service got unregistered
	 */
	public void unitUnregistered(UnitRegistry config, String unitName) {
	}

	/**
	 * Adds input assistance to the charge field
	 * @see #open(Object params, int mode)
	 */
	protected void setupChargeField() {
		// A new InputAssistant is created for the charge field on each call.
		new InputAssistant(chargeField);
	}

	/**
	 * Updates the enablement of the tool buttons and the save button
	 */
	protected void updateButtons() {
		//enable or disable tool buttons
		int selectedId = -1;

		// The value of the selected battery item must read as an integer; an empty selection or a
		// non-numeric value keeps -1 and disables edit, copy and save.
		try {
			selectedId = Integer.parseInt(
					String.valueOf(((ComboItem)batteryCombo.getSelectedItem()).getValue()));
		}
		catch(Exception e) {
			//NOOP
		}

		// In mode 4, add, edit, copy and save stay disabled while view still follows the
		// selection.
		boolean disable = (mode == 4);
		buttonAddBatt_I18N.setEnabled(!disable);
		buttonEditBatt_I18N.setEnabled((selectedId != -1) && !disable);
		buttonViewBatt_I18N.setEnabled(selectedId != -1);
		buttonCopyBatt_I18N.setEnabled((selectedId != -1) && !disable);
		//if some data available, enable save
		boolean dataCheck = ((!chargeField.getText().trim().isEmpty() && chargeValidator.isValid(chargeField))
				|| (!dischargeField.getText().trim().isEmpty() && dischargeValidator.isValid(dischargeField))
				|| (!voltageField.getText().trim().isEmpty() && voltageValidator.isValid(voltageField))
				|| (!currentField.getText().trim().isEmpty() && currentValidator.isValid(currentField)))
				&& chargeValidator.isValid(chargeField) && dischargeValidator.isValid(dischargeField)
				&& voltageValidator.isValid(voltageField) && currentValidator.isValid(currentField);
		boolean timeCheck = timeValidator.isValid(fieldTime_I18N);
		boolean createdDateCheck = createdDateValidator.isValid(
				fieldCreatedDate_I18N);
		boolean createdTimeCheck = createdTimeValidator.isValid(
				fieldCreatedTime_I18N);

		// The save button additionally needs a battery selection and valid time and creation
		// fields.
		if(saveButton != null) {
			saveButton.setEnabled(!disable
					&& (selectedId != -1) && dataCheck
					&& timeCheck && createdDateCheck
					&& createdTimeCheck);
		}
	}

	/**
	 * Method to perform layout and component creation
	 */
	private void initComponents() {
		// Builds the whole widget tree; prepareEditor and every later step rely on each field
		// assigned here being non-null.
		scrollPane = new JScrollPane();
		mainPanel = new JPanel();
		labelMXSERIES_I18N = new JLabel();
		serialField = new JTextField();
		labelMXMYID_I18N = new JLabel();
		batteryPanel = new JPanel();
		batteryCombo = new JComboBox();
		batteryToolBar = new JToolBar();
		buttonAddBatt_I18N = new JButton();
		buttonEditBatt_I18N = new JButton();
		buttonViewBatt_I18N = new JButton();
		buttonCopyBatt_I18N = new JButton();
		labelDevice_I18N = new JLabel();
		JPanel deviceLay = new JPanel();
		deviceCombo = new JComboBox();
		hyperlinkDevice_I18N = new ToolButton();
		labelMXDVTYPE_I18N = new JLabel();
		typePanel = new JPanel();
		typeCombo = new JComboBox();
		labeldata_I18N = new JLabel();
		JPanel dataLay = new JPanel();
		labelTime_I18N = new JLabel();
		fieldTime_I18N = new JTextField();
		labelBay_I18N = new JLabel();
		bayCombo = new JComboBox();
		labelCharge_I18N = new JLabel();
		chargeField = new JTextField();
		ccapUnitLabel = new JLabel();
		labelVoltage_I18N = new JLabel();
		voltageField = new JTextField();
		voltsUnitLabel = new JLabel();
		programCombo = new JComboBox();
		labelProgram_I18N = new JLabel();
		labelDischarge_I18N = new JLabel();
		dischargeField = new JTextField();
		dcapUnitLabel = new JLabel();
		labelCurrent_I18N = new JLabel();
		currentField = new JTextField();
		ampereUnitLabel = new JLabel();
		statusCombo = new JComboBox();
		labelStatus_I18N = new JLabel();
		labelMXROWSTATE_I18N = new JLabel();
		rowStateCombo = new JComboBox();
		labelMXCHANGED_I18N = new JLabel();
		changedStamp = new TimestampPanel();
		labelMXCREATED_I18N = new JLabel();
		createdCardPanel = new JPanel();
		createdStamp = new TimestampPanel();
		createdEditPanel = new JPanel();
		fieldCreatedDate_I18N = new JTextField();
		fieldCreatedTime_I18N = new JTextField();
		usernameLabel = new JLabel();
		labelNotice_I18N = new JLabel();

		setBorder(null);
		setName("this"); // NOI18N
		setLayout(new BorderLayout());

		scrollPane.setViewportBorder(null);
		scrollPane.setBorder(null);
		scrollPane.setName("scrollPaneMeasurement"); // NOI18N

		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 20));
		mainPanel.setAutoscrolls(true);
		mainPanel.setName("panelMeasurement"); // NOI18N
		// In TableLayout sizes, -1 is FILL and -2 is PREFERRED: the main grid has a label column
		// and a filling column, with fixed spacer rows between the sections.
		mainPanel.setLayout(new TableLayout(new double[][] {{-2, -1}, {20, 5, -2, -2, -2, 10, -2, 10, -2, 20, -2}}));

		((TableLayout)mainPanel.getLayout()).setHGap(5);
		((TableLayout)mainPanel.getLayout()).setVGap(5);

		labelMXSERIES_I18N.setText("Series:"); // NOI18N
		labelMXSERIES_I18N.setName("labelMXSERIES_I18N"); // NOI18N
		mainPanel.add(labelMXSERIES_I18N, new TableLayoutConstraints(0, 0, 0, 0, 2, 3));

		serialField.setFont(new Font("Tahoma", 1, 13));
		serialField.setColumns(28);
		// The series is display-only; loadRecord and clearForm set its text.
		serialField.setEditable(false);
		serialField.setEnabled(false);
		serialField.setName("fieldMXSERIES"); // NOI18N
		mainPanel.add(serialField, new TableLayoutConstraints(1, 0, 1, 0, 0, 2));

		labelMXMYID_I18N.setText("My Battery:"); // NOI18N
		labelMXMYID_I18N.setLabelFor(batteryCombo);
		labelMXMYID_I18N.setName("labelMXMYID_I18N"); // NOI18N
		mainPanel.add(labelMXMYID_I18N, new TableLayoutConstraints(0, 2, 0, 2, 2, 2));

		batteryPanel.setName("panel2"); // NOI18N
		batteryPanel.setLayout(new TableLayout(new double[][] {{-2, -2, -1}, {-2}}));

		((TableLayout)batteryPanel.getLayout()).setHGap(5);
		((TableLayout)batteryPanel.getLayout()).setVGap(5);

		batteryCombo.setName("comboBox_MXMYID"); // NOI18N
		batteryPanel.add(batteryCombo, new TableLayoutConstraints(0, 0, 0, 0, 0, 1));

		batteryToolBar.setFloatable(false);
		batteryToolBar.setName("toolBar"); // NOI18N

		buttonAddBatt_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/add2_16.png"))); // NOI18N
		buttonAddBatt_I18N.setToolTipText("Add new battery"); // NOI18N
		buttonAddBatt_I18N.setName("buttonAddBatt_I18N"); // NOI18N
		batteryToolBar.add(buttonAddBatt_I18N);

		buttonEditBatt_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/pencil2_16.png"))); // NOI18N
		buttonEditBatt_I18N.setToolTipText("Edit the selected battery"); // NOI18N
		buttonEditBatt_I18N.setName("buttonEditBatt_I18N"); // NOI18N
		batteryToolBar.add(buttonEditBatt_I18N);

		buttonViewBatt_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/eyeglasses_16.png"))); // NOI18N
		buttonViewBatt_I18N.setToolTipText("View the selected battery (read-only)"); // NOI18N
		buttonViewBatt_I18N.setName("buttonViewBatt_I18N"); // NOI18N
		batteryToolBar.add(buttonViewBatt_I18N);

		buttonCopyBatt_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/copy_16.png"))); // NOI18N
		buttonCopyBatt_I18N.setToolTipText("Copy the selected battery"); // NOI18N
		buttonCopyBatt_I18N.setName("buttonCopyBatt_I18N"); // NOI18N
		batteryToolBar.add(buttonCopyBatt_I18N);

		batteryPanel.add(batteryToolBar, new TableLayoutConstraints(1, 0, 1, 0, 2, 2));

		mainPanel.add(batteryPanel, new TableLayoutConstraints(1, 2, 1, 2, 2, 2));

		labelDevice_I18N.setText("Device:"); // NOI18N
		labelDevice_I18N.setLabelFor(deviceCombo);
		labelDevice_I18N.setName("labelDevice_I18N"); // NOI18N
		mainPanel.add(labelDevice_I18N, new TableLayoutConstraints(0, 3, 0, 3, 2, 2));

		deviceLay.setName("panel1"); // NOI18N
		deviceLay.setLayout(new TableLayout(new double[][] {{-2, -2}, {-2}}));

		((TableLayout)deviceLay.getLayout()).setHGap(10);
		((TableLayout)deviceLay.getLayout()).setVGap(5);

		deviceCombo.setName("comboBoxMXDVID"); // NOI18N
		deviceLay.add(deviceCombo, new TableLayoutConstraints(0, 0, 0, 0, 0, 2));

		hyperlinkDevice_I18N.setText("Edit..."); // NOI18N
		hyperlinkDevice_I18N.setLinkStyle(true);
		hyperlinkDevice_I18N.setBorderVisible(false);
		hyperlinkDevice_I18N.setVerticalAlignment(SwingConstants.BOTTOM);
		hyperlinkDevice_I18N.setToolTipText("Click here to manage your devices for this database"); // NOI18N
		hyperlinkDevice_I18N.setName("hyperlinkDevice_I18N"); // NOI18N
		deviceLay.add(hyperlinkDevice_I18N, new TableLayoutConstraints(1, 0, 1, 0, 2, 3));

		mainPanel.add(deviceLay, new TableLayoutConstraints(1, 3, 1, 3, 2, 2));

		labelMXDVTYPE_I18N.setText("Type:"); // NOI18N
		labelMXDVTYPE_I18N.setLabelFor(typeCombo);
		labelMXDVTYPE_I18N.setName("labelMXDVTYPE_I18N"); // NOI18N
		mainPanel.add(labelMXDVTYPE_I18N, new TableLayoutConstraints(0, 4, 0, 4, 2, 2));

		typePanel.setName("panel6"); // NOI18N
		typePanel.setLayout(new TableLayout(new double[][] {{-2, -1}, {-2}}));

		((TableLayout)typePanel.getLayout()).setHGap(5);
		((TableLayout)typePanel.getLayout()).setVGap(5);

		// The setNextFocusableComponent links below move focus from type to bay, time, charge,
		// discharge, voltage, current, program, status and finally row state.
		typeCombo.setNextFocusableComponent(bayCombo);
		typeCombo.setName("comboBox_MXDVTYPE"); // NOI18N
		typePanel.add(typeCombo, new TableLayoutConstraints(0, 0, 0, 0, 0, 2));

		mainPanel.add(typePanel, new TableLayoutConstraints(1, 4, 1, 4, 2, 2));

		labeldata_I18N.setText("Data:"); // NOI18N
		labeldata_I18N.setLabelFor(bayCombo);
		labeldata_I18N.setName("labeldata_I18N"); // NOI18N
		mainPanel.add(labeldata_I18N, new TableLayoutConstraints(0, 6, 0, 6, 0, 0));

		dataLay.setOpaque(false);
		dataLay.setBorder(new TitledBorder(""));
		dataLay.setName("panel3"); // NOI18N
		// The data grid uses -2 columns for labels, unit labels and combos, fixed 55-pixel columns
		// for the numeric fields and 10-pixel spacers between the groups.
		dataLay.setLayout(new TableLayout(new double[][] {{-2, -2, 10, -2, 55, -2, 10, -2, 55, -2, 10, -2, -2}, {-2, 25, 25}}));

		((TableLayout)dataLay.getLayout()).setHGap(5);
		((TableLayout)dataLay.getLayout()).setVGap(5);

		labelTime_I18N.setText("t="); // NOI18N
		labelTime_I18N.setLabelFor(fieldTime_I18N);
		labelTime_I18N.setName("labelTime_I18N"); // NOI18N
		dataLay.add(labelTime_I18N, new TableLayoutConstraints(3, 0, 3, 0, 2, 2));

		fieldTime_I18N.setHorizontalAlignment(SwingConstants.RIGHT);
		fieldTime_I18N.setNextFocusableComponent(chargeField);
		fieldTime_I18N.setToolTipText("Set hours and minutes here, format is HH:mm"); // NOI18N
		fieldTime_I18N.setName("fieldTime_I18N"); // NOI18N
		dataLay.add(fieldTime_I18N, new TableLayoutConstraints(4, 0, 4, 0, 2, 2));

		labelBay_I18N.setText("Bay"); // NOI18N
		labelBay_I18N.setLabelFor(fieldTime_I18N);
		labelBay_I18N.setName("labelBay_I18N"); // NOI18N
		dataLay.add(labelBay_I18N, new TableLayoutConstraints(0, 1, 0, 1, 2, 2));

		bayCombo.setNextFocusableComponent(fieldTime_I18N);
		bayCombo.setName("comboBox_MXDVBAY"); // NOI18N
		dataLay.add(bayCombo, new TableLayoutConstraints(1, 1, 1, 1, 2, 1));

		labelCharge_I18N.setText("C="); // NOI18N
		labelCharge_I18N.setLabelFor(chargeField);
		labelCharge_I18N.setName("labelCharge_I18N"); // NOI18N
		dataLay.add(labelCharge_I18N, new TableLayoutConstraints(3, 1, 3, 1, 2, 2));

		chargeField.setHorizontalAlignment(SwingConstants.RIGHT);
		chargeField.setNextFocusableComponent(dischargeField);
		chargeField.setName("fieldCharge"); // NOI18N
		dataLay.add(chargeField, new TableLayoutConstraints(4, 1, 4, 1, 2, 1));

		// The unit labels match the MXUNIT strings saveRecord writes: mAh for charge and
		// discharge, V for voltage and mA for current.
		ccapUnitLabel.setText("mAh"); // NOI18N
		ccapUnitLabel.setName("labelCCap"); // NOI18N
		dataLay.add(ccapUnitLabel, new TableLayoutConstraints(5, 1, 5, 1, 2, 2));

		labelVoltage_I18N.setText("U="); // NOI18N
		labelVoltage_I18N.setLabelFor(voltageField);
		labelVoltage_I18N.setName("labelVoltage_I18N"); // NOI18N
		dataLay.add(labelVoltage_I18N, new TableLayoutConstraints(7, 1, 7, 1, 2, 2));

		voltageField.setHorizontalAlignment(SwingConstants.RIGHT);
		voltageField.setNextFocusableComponent(currentField);
		voltageField.setName("fieldVoltage"); // NOI18N
		dataLay.add(voltageField, new TableLayoutConstraints(8, 1, 8, 1, 2, 1));

		voltsUnitLabel.setText("V"); // NOI18N
		voltsUnitLabel.setName("labelVolts"); // NOI18N
		dataLay.add(voltsUnitLabel, new TableLayoutConstraints(9, 1, 9, 1, 2, 2));

		programCombo.setNextFocusableComponent(statusCombo);
		programCombo.setName("comboBox_MXPROGRAM"); // NOI18N
		dataLay.add(programCombo, new TableLayoutConstraints(11, 1, 11, 1, 2, 1));

		labelProgram_I18N.setText("Program"); // NOI18N
		labelProgram_I18N.setLabelFor(fieldTime_I18N);
		labelProgram_I18N.setName("labelProgram_I18N"); // NOI18N
		dataLay.add(labelProgram_I18N, new TableLayoutConstraints(12, 1, 12, 1, 2, 2));

		labelDischarge_I18N.setText("D="); // NOI18N
		labelDischarge_I18N.setLabelFor(dischargeField);
		labelDischarge_I18N.setName("labelDischarge_I18N"); // NOI18N
		dataLay.add(labelDischarge_I18N, new TableLayoutConstraints(3, 2, 3, 2, 2, 2));

		dischargeField.setHorizontalAlignment(SwingConstants.RIGHT);
		dischargeField.setNextFocusableComponent(voltageField);
		dischargeField.setName("fieldDischarge"); // NOI18N
		dataLay.add(dischargeField, new TableLayoutConstraints(4, 2, 4, 2, 2, 1));

		dcapUnitLabel.setText("mAh"); // NOI18N
		dcapUnitLabel.setName("labelDCap"); // NOI18N
		dataLay.add(dcapUnitLabel, new TableLayoutConstraints(5, 2, 5, 2, 2, 2));

		labelCurrent_I18N.setText("I="); // NOI18N
		labelCurrent_I18N.setLabelFor(currentField);
		labelCurrent_I18N.setName("labelCurrent_I18N"); // NOI18N
		dataLay.add(labelCurrent_I18N, new TableLayoutConstraints(7, 2, 7, 2, 2, 2));

		currentField.setHorizontalAlignment(SwingConstants.RIGHT);
		currentField.setNextFocusableComponent(programCombo);
		currentField.setName("fieldCurrent"); // NOI18N
		dataLay.add(currentField, new TableLayoutConstraints(8, 2, 8, 2, 2, 1));

		ampereUnitLabel.setText("mA"); // NOI18N
		ampereUnitLabel.setName("labelAmpere"); // NOI18N
		dataLay.add(ampereUnitLabel, new TableLayoutConstraints(9, 2, 9, 2, 2, 2));

		statusCombo.setNextFocusableComponent(rowStateCombo);
		statusCombo.setName("comboBox_MXSTATUS"); // NOI18N
		dataLay.add(statusCombo, new TableLayoutConstraints(11, 2, 11, 2, 2, 1));

		labelStatus_I18N.setText("Status"); // NOI18N
		labelStatus_I18N.setLabelFor(fieldTime_I18N);
		labelStatus_I18N.setName("labelStatus_I18N"); // NOI18N
		dataLay.add(labelStatus_I18N, new TableLayoutConstraints(12, 2, 12, 2, 2, 2));

		mainPanel.add(dataLay, new TableLayoutConstraints(1, 6, 1, 6, 2, 2));

		labelMXROWSTATE_I18N.setText("Status:"); // NOI18N
		labelMXROWSTATE_I18N.setLabelFor(rowStateCombo);
		labelMXROWSTATE_I18N.setName("labelMXROWSTATE_I18N"); // NOI18N
		mainPanel.add(labelMXROWSTATE_I18N, new TableLayoutConstraints(0, 8, 0, 8, 2, 2));

		rowStateCombo.setEnabled(false);
		rowStateCombo.setName("comboBox_MXROWSTATE"); // NOI18N
		mainPanel.add(rowStateCombo, new TableLayoutConstraints(1, 8, 1, 8, 0, 2));

		labelMXCHANGED_I18N.setText("Changed:"); // NOI18N
		labelMXCHANGED_I18N.setLabelFor(changedStamp);
		labelMXCHANGED_I18N.setName("labelMXCHANGED_I18N"); // NOI18N
		mainPanel.add(labelMXCHANGED_I18N, new TableLayoutConstraints(0, 9, 0, 9, 2, 2));

		changedStamp.setName("timestampPanelChanged"); // NOI18N
		mainPanel.add(changedStamp, new TableLayoutConstraints(1, 9, 1, 9, 0, 1));

		labelMXCREATED_I18N.setText("Created:"); // NOI18N
		labelMXCREATED_I18N.setLabelFor(createdStamp);
		labelMXCREATED_I18N.setVerticalAlignment(SwingConstants.TOP);
		labelMXCREATED_I18N.setName("labelMXCREATED_I18N"); // NOI18N
		mainPanel.add(labelMXCREATED_I18N, new TableLayoutConstraints(0, 10, 0, 10, 2, 2));

		createdCardPanel.setName("panelCreated"); // NOI18N
		// The card names used in the add calls below are the ones prepareEditor shows, so both
		// must stay in step.
		createdCardPanel.setLayout(new CardLayout());

		createdStamp.setName("timestampPanelCreated"); // NOI18N
		createdCardPanel.add(createdStamp, "noneditable");

		createdEditPanel.setName("panelCreatedEditable"); // NOI18N
		createdEditPanel.setLayout(new TableLayout(new double[][] {{100, 100, -2}, {-2, -2}}));

		((TableLayout)createdEditPanel.getLayout()).setHGap(10);
		((TableLayout)createdEditPanel.getLayout()).setVGap(5);

		// These sample texts are replaced by prepareEditor in modes 1 to 3 and by loadRecord when
		// rows exist.
		fieldCreatedDate_I18N.setText("2013-04-27"); // NOI18N
		fieldCreatedDate_I18N.setToolTipText("Set date here, format is yyyy-MM-dd"); // NOI18N
		fieldCreatedDate_I18N.setName("fieldCreatedDate_I18N"); // NOI18N
		createdEditPanel.add(fieldCreatedDate_I18N, new TableLayoutConstraints(0, 0, 0, 0, 2, 2));

		fieldCreatedTime_I18N.setText("18:17:00"); // NOI18N
		fieldCreatedTime_I18N.setToolTipText("Set time here, format is HH:mm:ss"); // NOI18N
		fieldCreatedTime_I18N.setName("fieldCreatedTime_I18N"); // NOI18N
		createdEditPanel.add(fieldCreatedTime_I18N, new TableLayoutConstraints(1, 0, 1, 0, 2, 2));

		usernameLabel.setText("PHANTOMAS"); // NOI18N
		usernameLabel.setName("labelUsername"); // NOI18N
		createdEditPanel.add(usernameLabel, new TableLayoutConstraints(2, 0, 2, 0, 2, 2));

		labelNotice_I18N.setText("<html><b>Notice:</b> Leave date/time empty to create dataset with current date and time</html>"); // NOI18N
		labelNotice_I18N.setName("labelNotice_I18N"); // NOI18N
		createdEditPanel.add(labelNotice_I18N, new TableLayoutConstraints(0, 1, 2, 1, 2, 2));

		createdCardPanel.add(createdEditPanel, "editable");

		mainPanel.add(createdCardPanel, new TableLayoutConstraints(1, 10, 1, 10, 2, 2));

		scrollPane.setViewportView(mainPanel);

		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Events from the battery toolbar, the device link and the device and type combos are posted
	 * back onto the event queue, so the handler runs after the current event has finished.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		//handle the event later on the event dispatch thread
		SwingUtilities.invokeLater(new DeviceActionTask(this, evt));
	}

	//rethrows a checked throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original Throwable is thrown as it is; the
		// RuntimeException return type only lets callers write throw.
		throw (T)thrown;
	}

	//static initializer
	static {
		// Resolved once when the class loads; a missing resource leaves iconUrl null.
		iconUrl = MeasurementPanel.class.getResource(
				"/com/lf/battman/resource/oszillograph_24.png");
	}
}
