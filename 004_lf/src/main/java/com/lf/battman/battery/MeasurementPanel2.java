/*
 * Shows one measurement series from a database as a Swing editor with two tabs: a form of fields,
 * combos and timestamps, and a filterable table of the series' data sets. A host first builds
 * parameter maps with createParams. It then calls prepareEditor, which checks the parameters and
 * builds the UI once, and loadData, which fills the combos, opens a result set and binds the
 * fields. After that come loadRecord and closeRecord, which fill the fields, select the device and
 * clear the busy status, then onOpen, and later saveRecord and release. The connection, result set
 * and record binder are shared fields across those calls. Saving, row-state changes and deletes
 * each open their own connection and transaction.
 */
package com.lf.battman.battery;

import com.lf.battman.core.AppCore;
import com.lf.battman.battery.query.BatteryQueries;
import com.lf.battman.battery.query.DeviceDialogs;
import com.lf.battman.battery.query.MxDataDao;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.Battery;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbUtil;
import com.lf.commons.db.RecordBinder;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.gui.ComboBoxRefresher;
import com.lf.commons.gui.SearchHighlighter;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.RefreshMonitor;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.gui.StatusBar;
import com.lf.commons.gui.combo.ComboUtil;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.fields.TextFieldPanel;
import com.lf.commons.gui.editor.RecordEditor;
import com.lf.commons.gui.editor.EditorSupport;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.gui.panel.TimestampPanel;
import com.lf.commons.table.ColumnDefinition;
import com.lf.commons.table.TableDataModel;
import com.lf.commons.table.ActionTable;
import com.lf.commons.table.TableUtil;
import com.lf.commons.table.TableAction;
import com.lf.commons.table.TablePanel;
import com.lf.commons.table.model.DbTableDataModel;
import com.lf.commons.table.render.RowStateRenderer;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.util.DelimitedList;
import com.lf.commons.util.OrderedHashtable;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Acts as its own ActionListener for the four battery buttons, the device and type combos, the
 * table toolbar, the filter combo and the Delete key, and hands every event to a
 * BatteryActionHandler.
 */
public class MeasurementPanel2 extends JPanel implements RecordEditor, ConfigurableUnit, ActionListener {

	/**
	 * Loaded through ResourceManager by its URL string, both for getIcon and for the data set
	 * table's title icon.
	 */
	protected static final URL iconUrl = MeasurementPanel.class.getResource(
			"/com/lf/battman/resource/oszillograph_24.png");

	/**
	 * Keys of each parameter Hashtable: createParams writes them and prepareEditor reads them
	 * back.
	 */
	protected static final String mxSeriesParamKey = "PARAM_MXSERIES";
	protected static final String connectorParamKey = "PARAM_CONNECTOR";

	// order of columns in table
	protected static final ColumnDefinition columns[] = {
			new ColumnDefinition( AppCore.getText( MeasurementPanel2.class, "COLUMN_MXID"), "MXID", true),
			new ColumnDefinition( AppCore.getText( MeasurementPanel2.class, "COLUMN_MXROWSTATE"), "MXROWSTATE", true),
			new ColumnDefinition( AppCore.getText( MeasurementPanel2.class, "COLUMN_CREATED"), "CREATED", true),
			new ColumnDefinition( AppCore.getText( MeasurementPanel2.class, "COLUMN_MXTYPE"), "MXTYPE", true),
			new ColumnDefinition( AppCore.getText( MeasurementPanel2.class, "COLUMN_MXDATA"), "MXDATA", true),
			new ColumnDefinition( AppCore.getText( MeasurementPanel2.class, "COLUMN_MXUNIT"), "MXUNIT", true),
			new ColumnDefinition( AppCore.getText( MeasurementPanel2.class, "COLUMN_MXVALUE1"), "MXVALUE1", true),
			new ColumnDefinition( AppCore.getText( MeasurementPanel2.class, "COLUMN_MXVALUE2"), "MXVALUE2", true),
			new ColumnDefinition( AppCore.getText( MeasurementPanel2.class, "COLUMN_MXDVBAY"), "MXDVBAY", true),
			new ColumnDefinition( AppCore.getText( MeasurementPanel2.class, "COLUMN_MXPROGRAM"), "MXPROGRAM", true),
			new ColumnDefinition( AppCore.getText( MeasurementPanel2.class, "COLUMN_MXSTATUS"), "MXSTATUS", true),
			new ColumnDefinition( "", "MXCREATED", false), new ColumnDefinition( "", "MXCRUSER", false),
			new ColumnDefinition( "", "MXCHANGED", false), new ColumnDefinition( "", "MXCHUSER", false)
	};

	/**
	 * Set by prepareEditor and -1 before that. Mode 1 loads no record and queries the series "-1".
	 * Mode 3 keeps the auto-increment text in the series field. Mode 4 is treated as read-only and
	 * starts the background table refresher.
	 */
	protected int mode = -1;
	/**
	 * May be null only when mode is 1; prepareEditor rejects a null series in every other mode.
	 */
	protected String series = null;
	/**
	 * Taken from the parameters and required to be valid and connected. Its database name is used
	 * to open separate connections for saving, row-state changes and deletes.
	 */
	protected DbConnection connector = null;
	/**
	 * Opened in loadData and kept open for the life of the editor so the bound result set stays
	 * usable; release closes both.
	 */
	protected Connection connection = null;
	protected ResultSet resultSet = null;
	/**
	 * Optional status bar; prepareEditor, closeRecord and saveRecord use it only when it is not
	 * null.
	 */
	protected StatusBar progress = null;

	// extra buttons set by setExtraButton
	protected JButton extraButton1 = null;
	protected JButton extraButton2 = null;
	protected JButton extraButton3 = null;
	protected JButton extraButton4 = null;
	protected JButton extraButton5 = null;

	/**
	 * Guards the one-time UI build and listener wiring in prepareEditor, and tells configureUnit
	 * whether to apply a configuration now or defer it.
	 */
	protected boolean initialized = false;
	/**
	 * Filled by countMatching and emptied and nulled by releaseComponents, so the two must be
	 * called in that order.
	 */
	protected Vector componentList = null;
	/**
	 * Created in loadData. loadRecord performs the first loading pass and closeRecord performs the
	 * second pass and ends the load.
	 */
	protected RecordBinder recordBinder = null;

	/**
	 * Both are kept by configureUnit even before initialization, so prepareEditor can replay them
	 * once the table exists.
	 */
	protected String unitId = null;
	protected ConfigStore unitConfiguration = null;

	protected String tableKey = null;

	/**
	 * At design time the components are built right away; at run time they stay null until the
	 * first prepareEditor call.
	 */
	public MeasurementPanel2() {
		super();
		if (Beans.isDesignTime()) {
			buildUi();
		}
	}

	/**
	 * Empties the search component list if countMatching was not followed by releaseComponents.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (componentList != null) {
			componentList.removeAllElements();
		}
	}

	/**
	 * Returns one Hashtable per series, each holding that series and the same connection. For
	 * example, {"A", "B"} yields two maps that differ only in their series value. Because
	 * Hashtable rejects null values, a null series entry or a null connection throws here.
	 */
	public static Object[] createParams( String[] series, DbConnection conn) {
		Object[] params = new Object[series.length];
		for (int i=0; i<series.length; ++i) {
			Hashtable hash = new Hashtable(2);
			hash.put( mxSeriesParamKey, series[i]);
			hash.put( connectorParamKey, conn);
			params[i] = hash;
		}
		return params;
	}

	// --------------------------------------------------------------------------------------

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lf.commons.gui.form.FormPanel#getTitle()
	 */
	public String getTitle() {
		// Any failure while reading the display name is ignored, and the title is then shown
		// without the parenthesized connection name.
		String connName = null;
		try {
			if (connector != null) {
				connName = connector.getDatabase().getDisplayName(connector);
			}
		} catch (Exception e) { // ignore
		}
		return AppCore.getText( MeasurementPanel2.class, "TITLE") +
				(connName != null ? " (" + connName + ")" : "");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lf.commons.gui.form.FormPanel#getIcon()
	 */
	public ImageIcon getIcon() {
		// The resource is expected to be an ImageIcon; any other type would fail the cast.
		return (ImageIcon) ResourceManager.getInstance().request( iconUrl.toString());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lf.commons.gui.form.FormPanel#setProgress(com.lf.commons.gui.StatusBar)
	 */
	public void setStatusBar(StatusBar progress) {
		this.progress = progress;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lf.commons.gui.form.FormPanel#setExtraButton(int, javax.swing.JButton)
	 */
	public void setButton(int versionId, JButton button) {
		// Stores the button in a slot chosen by id. Unknown ids are ignored, and a repeated id
		// replaces the earlier button.
		if (versionId == 17) {
			extraButton1 = button;
		} else if (versionId == 23) {
			extraButton2 = button;
		} else if (versionId == 47) {
			extraButton3 = button;
		} else if (versionId == 103) {
			extraButton4 = button;
		} else if (versionId == 111) {
			extraButton5 = button;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Component#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean isEnabled) {
		// Recursively enables both tab panels, then lets updateButtons re-derive the battery
		// buttons. The device and type combos are forced off after that so the recursion cannot
		// turn them on. Exceptions are swallowed, for example when the panels are still null
		// before buildUi.
		try {
			ImageUtil.setEnabledRecursive( measurementPanel, isEnabled);
			ImageUtil.setEnabledRecursive( datasetsPanel, isEnabled);
			updateButtons();
			// device and type are never editable here:
			deviceCombo.setEnabled(false);
			typeCombo.setEnabled(false);
		} catch (Exception e) { // ignore
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lf.commons.gui.form.FormPanel#countMatching(java.lang.String)
	 */
	public int countMatching(String versionId) {
		// Starts a fresh list on every call, collects the whole component tree and marks the
		// components that match the search text. It returns the size of that list.
		componentList = new Vector(0);
		ImageUtil.collectComponents(this, componentList, null);
		SearchHighlighter.markMatching( componentList, versionId);
		return componentList.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lf.commons.gui.form.FormPanel#releaseComponents(java.lang.String)
	 */
	public void releaseComponents(String versionId) {
		// Unmarks the components collected by the last countMatching call; calling it without that
		// preceding call hits a null list.
		SearchHighlighter.unmarkMatching( componentList, versionId);
		componentList.removeAllElements();
		componentList = null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lf.commons.gui.form.FormPanel#createTabParams()
	 */
	public OrderedHashtable createTabMap() {
		// Keys are the live tab titles, which prepareEditor sets, so index 0 must stay the
		// measurement tab and index 1 the datasets tab.
		OrderedHashtable km = new OrderedHashtable(2);
		km.put( tabbedPane.getTitleAt(0), measurementPanel);
		km.put( tabbedPane.getTitleAt(1), datasetsPanel);
		return EditorSupport.mapTabs( km, new Hashtable(1));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lf.commons.gui.form.FormPanel#open(java.lang.Object, int)
	 */
	public Component prepareEditor(Object params, int mode) {
		// Parameters must be a Hashtable from createParams. The series may be missing only in mode
		// 1, and the connection must be valid and connected. Any failure, including a failed cast,
		// ends in IllegalArgumentException.
		boolean ok = true;
		if (params instanceof Hashtable) {
			try {
				// read the parameters
				this.mode = mode;
				Hashtable hash = (Hashtable) params;
				series = (String) hash.get( mxSeriesParamKey);
				if (series == null && this.mode != 1) {
					ok = false;
				}
				connector = (DbConnection) hash.get(connectorParamKey);
				if (connector == null || !connector.isValid() || !connector.isConnected()) {
					ok = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ok = false;
			}
		} else {
			ok = false;
		}
		if (!ok) {
			throw new IllegalArgumentException( "Parameter params is invalid, " +
					"call createParams() properly first");
		}

		// Everything in this block runs only on the first call; later calls just re-read the
		// parameters and restart the busy indicator.
		if (!initialized) {
			buildUi();

			// set texts of components
			tabbedPane.setTitleAt( 0, AppCore.getText( getClass(), "TAB_MEASUREMENT"));
			tabbedPane.setTitleAt( 1, AppCore.getText( getClass(), "TAB_DATASETS"));
			labelMXSERIES_I18N.setLabelFor(seriesField);
			seriesField.setText( AppCore.getText( MeasurementPanel.class, "AUTO_INCREMENT"));

			// read in titles and column names of components
			AppCore.getTextCount( this, MeasurementPanel2.class);

			// init row state combo
			ComboUtil.fillRowStates(statusCombo, null, 7);

			// Collects plain text fields from both tabs but TextFieldPanels only from the
			// measurement tab, and decorates the inner text field of each panel.
			Vector v = new Vector(0);
			ImageUtil.collectComponents( measurementPanel, v, JTextField.class.getName());
			ImageUtil.collectComponents( measurementPanel, v, TextFieldPanel.class.getName());
			ImageUtil.collectComponents( datasetsPanel, v, JTextField.class.getName());
			for (Component c : (Vector<Component>) v) {
				if (c instanceof JTextField) {
					ImageUtil.decorateTextField( (JTextField) c);
				} else {
					ImageUtil.decorateTextField( ((TextFieldPanel) c).getTextField());
				}
			}
			// When extraButton1 was supplied, it is bound to the same fields in the same order as
			// the list.
			if (extraButton1 != null) {
				int u = v.size();
				JTextField f[] = new JTextField[u];
				for (int i = 0; i < u; ++i) {
					if (v.elementAt(i) instanceof JTextField) {
						f[i] = (JTextField) v.elementAt(i);
					} else {
						f[i] = ((TextFieldPanel) v.elementAt(i)).getTextField();
					}
				}
				ImageUtil.bindButton( extraButton1, f);
			}

			// Clicks on these four buttons arrive at actionPerformed.
			buttonAddBatt_I18N.addActionListener(this);
			buttonEditBatt_I18N.addActionListener(this);
			buttonViewBatt_I18N.addActionListener(this);
			buttonCopyBatt_I18N.addActionListener(this);

			// A battery selection goes to SettingsActionListener and a tab switch goes to
			// StateChangeHandler, both given this panel.
			batteryCombo.addActionListener( new SettingsActionListener(this));
			tabbedPane.addChangeListener( new StateChangeHandler(this));

			// initTable sets columns, filters and actions before initDatasetTable attaches the
			// data models. The second step is skipped when the connection is down.
			initTable();
			initDatasetTable();

			// Set before the deferred configuration is replayed, so configureUnit applies it
			// instead of storing it again.
			initialized = true;
			
			// apply a configuration that arrived before initialization
			if (unitConfiguration != null) {
				configureUnit(this.unitId, this.unitConfiguration);
			}
		}

		// The indeterminate busy state started here is cleared in the finally block of
		// closeRecord.
		if (progress != null) {
			progress.getProgressPanel().getProgressBar().setIndeterminate(true);
			progress.showMessage( AppCore.getText( MeasurementPanel2.class, "LOADING"), MessageLevel.BUSY);
		}
		return this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lf.commons.gui.form.FormPanel#loadData(java.lang.Object)
	 */
	public void loadData(Object params) {
		// The listeners are detached while the device and type combos are refilled, so the filling
		// does not fire actionPerformed, and reattached afterwards.
		try {
			deviceCombo.removeActionListener(this);
			typeCombo.removeActionListener(this);
			BatteryQueries.fillAllMyBatteries( connector, batteryCombo, null, false);
			DeviceDialogs.fillDeviceCombo( connector, deviceCombo, null);
			DeviceDialogs.fillStringCombo( typeCombo, null, true);
			deviceCombo.addActionListener(this);
			typeCombo.addActionListener(this);
			connection = connector.getDatabase().getConnection(connector);
			// In mode 1 the query uses the series "-1" instead of a real one; otherwise it uses
			// the current series. The result set is opened read-only.
			resultSet = MxDataDao.queryMxDataBySeries( connector, connection, 
					(mode == 1) ? new String[] { "-1" } : new String[] { series },
					7, ResultSet.CONCUR_READ_ONLY);
			refreshTable();
			recordBinder = new RecordBinder( this.getClass().getSimpleName());
			// The binder maps the result set columns onto the components of both tabs; loadRecord
			// and closeRecord continue the loading.
			recordBinder.bind( connector, resultSet, 
					new Container[] { measurementPanel, datasetsPanel });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lf.commons.gui.form.FormPanel#fillFormRow(java.lang.Object)
	 */
	public boolean loadRecord(Object params) {
		// Returns true with an empty form in mode 1 or when the query returned no row. Otherwise
		// it reads the current row, and any exception, for example a null series or user column
		// hitting trim, yields false.
		boolean ok = false;
		try {
			if (mode == 1 || !resultSet.next()) {
				ok = true;
			} else {
				String seriesStr = resultSet.getString("MXSERIES").trim();
				ok = recordBinder.loadRecord(resultSet);
				// Mode 3 leaves the auto-increment text that prepareEditor put into the series
				// field.
				if (mode != 3) {
					seriesField.setText(seriesStr);
				}

				// The changed stamp is filled only when both the change time and the user are
				// present; the created stamp is always filled.
				if (resultSet.getObject("MXCHANGED") != null &&
						resultSet.getString("MXCHUSER") != null) {
					changedStamp.setTimestamp( resultSet.getTimestamp("MXCHANGED"));
					changedStamp.setUser( resultSet.getString("MXCHUSER").trim());
				}
				createdStamp.setTimestamp( resultSet.getTimestamp("MXCREATED"));
				createdStamp.setUser( resultSet.getString("MXCRUSER").trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
			ok = false;
		}
		return ok;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lf.commons.gui.form.FormPanel#selectDevice(java.lang.Object)
	 */
	public boolean closeRecord(Object params) {
		// Outside mode 1 this runs the binder's second pass, then selects the device whose DVID
		// equals the row's MXDVID. Whatever happens, the finally block clears the busy status.
		boolean ok = false;
		try {
			if (mode != 1) {
				// second pass of the record binder
				ok = recordBinder.finishLoad(resultSet);
				// the binder is no longer needed
				recordBinder.endLoad();
				int nDvid = resultSet.getInt("MXDVID");
				int n = deviceCombo.getItemCount();
				for (int i = 0; i < n; ++i) {
					if (deviceCombo.getItemAt(i) instanceof ComboItem) {
						ComboItem item = (ComboItem) deviceCombo.getItemAt(i);
						// Skips entries without a Battery value, such as placeholder entries.
						if (item.getValue() == null || !(item.getValue() instanceof Battery)) {
							continue;
						}
						Battery batt = (Battery) item.getValue();
						try {
							// The DVID is read as a string with "" as default; a value that fails
							// to parse is skipped, and the search goes on.
							if (nDvid == Integer.parseInt((String) batt.get("DVID", String.class, ""))) {
								deviceCombo.setSelectedIndex(i);
								// Returns on the first match; if no entry matches, the device
								// selection stays unchanged and the binder result is returned
								// below.
								return ok;
							}
						} catch (Exception e) { // ignore
						}
					}
				}
			} else {
				ok = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (progress != null) {
				progress.showMessage( "", MessageLevel.NONE);
				progress.getProgressPanel().getProgressBar().setIndeterminate(false);
			}
		}
		return ok;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lf.commons.gui.form.FormPanel#focusMeasurementTab(java.lang.Object)
	 */
	public void onOpen(Object params) {
		// Modes 1 and 3 start on the measurement tab. The battery combo is refreshed afterwards
		// only if that tab is the selected one.
		if (mode == 1 || mode == 3) {
			tabbedPane.setSelectedComponent(measurementScroll);
		}
		refreshBatteryCombo();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lf.commons.gui.form.FormPanel#save(java.lang.Object, java.util.Properties)
	 */
	public boolean saveRecord(Object params, Properties properties) {
		if (progress != null) {
			progress.getProgressPanel().getProgressBar().setIndeterminate(true);
			progress.showMessage( AppCore.getText( MeasurementPanel2.class, "SAVING"), MessageLevel.BUSY);
		}
		boolean ok = false;
		// Saves over a new connection opened by database name, not over the connection held for
		// the result set.
		String id = connector.getDatabaseName();
		Connection con = connector.getDatabase().openConnection( connector, id);
		boolean orgAutoCommit = false;
		try {
			// beginTransaction returns the earlier auto-commit setting, which endTransaction
			// restores. If the transaction cannot begin, the connection is closed and the save
			// reports failure.
			orgAutoCommit = DbUtil.beginTransaction(con);
			ok = true;
		} catch (Exception e) {
			e.printStackTrace();
			DbUtil.closeConnection(con);
			ok = false;
		}
		if (ok) {
			try {
				String rowState;
				int batId = -1;
				// batId stays -1 when no item is selected or its value is not numeric.
				try {
					ComboItem item = (ComboItem) batteryCombo.getSelectedItem();
					batId = Integer.parseInt(String.valueOf(item.getValue()));
				} catch (Exception e) { // ok to fail
				}
				try {
					ComboItem item = (ComboItem) statusCombo.getSelectedItem();
					rowState = (String) item.getValue();
				} catch (Exception e) {
					rowState = null;
				}
				// The battery id is spliced into the text with a regex whose group matches the
				// literal token. The row state and series are then bound as statement parameters
				// by executeTemplateUpdate.
				ok = executeTemplateUpdate( con,
						AppCore
								.getDbTextOptional( 
										this.getClass(), "UPDATE_QUERY", connector, true)
								.replaceAll( "(%mxmyid%)", String.valueOf(batId)),
						new String[] { "%rowstate%", "%mxseries%" },
						new String[] { String.valueOf(rowState), series });
			} catch (Exception e) {
				ok = false;
			}

			// commit or roll back:
			try {
				// Commits when the update succeeded and rolls back otherwise. A failure here also
				// turns the result into an error.
				DbUtil.endTransaction( con, ok, orgAutoCommit);
			} catch (Exception e) {
				ok = false;
			}
			DbUtil.closeConnection(con);
		}
		if (progress != null) {
			progress.getProgressPanel().getProgressBar().setIndeterminate(false);
			if (ok) {
				progress.showMessage( "", MessageLevel.NONE);
			} else {
				String msg = AppCore.getText( MeasurementPanel2.class, "ERROR_SAVE");
				progress.showMessage( msg, MessageLevel.ERROR);
			}
		}
		return ok;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lf.commons.gui.form.FormPanel#close(java.lang.Object)
	 */
	public void release(Object params) {
		// Closes the result set and connection opened in loadData.
		DbUtil.closeResultSet(resultSet);
		DbUtil.closeConnection(connection);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lf.commons.gui.form.FormPanel#clearForm(java.lang.Object)
	 */
	public void clearForm(Object params) {
		// Empties every text field and text field panel on the measurement tab, puts back the
		// auto-increment text, empties the three combos and stamps, and refreshes the data set
		// table.
		Vector v = new Vector(0);
		ImageUtil.collectComponents( measurementPanel, v, JTextField.class.getName());
		ImageUtil.collectComponents( measurementPanel, v, TextFieldPanel.class.getName());
		for (Component c : (Vector<Component>) v) {
			if (c instanceof JTextField) {
				((JTextField) c).setText("");
			} else {
				((TextFieldPanel) c).setFieldText("");
			}
		}
		seriesField.setText( AppCore.getText( MeasurementPanel2.class, "AUTO_INCREMENT"));

		batteryCombo.removeAllItems();
		deviceCombo.removeAllItems();
		typeCombo.removeAllItems();

		changedStamp.clear();
		createdStamp.clear();
		datasetTable.refresh();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lf.commons.unit.ConfigurableUnit#configureUnit(java.lang.String,
	 *      com.lf.commons.config.ConfigStore)
	 */
	public void configureUnit(String versionId, ConfigStore config) {
		// The configuration is always stored, so a call before initialization is replayed by
		// prepareEditor.
		unitId = versionId;
		unitConfiguration = config;

		if (!initialized) {
			return; // will be done later
		}

		// Filter changes in the table also reach actionPerformed.
		datasetTable.getFilterComboBox().addActionListener(this);
		datasetTable.configureUnit( unitId + ".tablePanelDatasets", config);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lf.commons.unit.ConfigurableUnit#storeUnit(java.lang.String,com.lf.commons
	 * .config.ConfigStore)
	 */
	public void storeUnit(String versionId, ConfigStore config) {
		// Uses the same key suffix as configureUnit, so stored table settings are found again.
		datasetTable.storeUnit( versionId + ".tablePanelDatasets", config);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lf.commons.unit.ConfigurableUnit#unitRegistered(com.lf.commons.unit.UnitRegistry,
	 * java.lang.String)
	 */
	public void unitRegistered(UnitRegistry u, String unitId) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lf.commons.unit.ConfigurableUnit#unitUnregistered(com.lf.commons.unit.UnitRegistry,
	 * java.lang.String)
	 */
	public void unitUnregistered(UnitRegistry u, String unitId) {
	}

	// --------------------------------------------------------------------------------------
	// internal

	private static boolean executeTemplateUpdate(Connection con, String sql, String[] keys, String[] values)
			throws SQLException {
		// Replaces each placeholder key in sql with "?" and binds the matching value, in order of
		// appearance. For example, "set A=%rowstate% where S=%mxseries%" with values {"X", "7"}
		// becomes "set A=? where S=?" with arguments X and 7. A key that occurs twice is bound
		// twice.
		StringBuilder text = new StringBuilder();
		List<String> args = new ArrayList<String>();
		int pos = 0;
		while (true) {
			int next = -1;
			int key = -1;
			for (int k = 0; k < keys.length; ++k) {
				// Picks the leftmost occurrence of any key from pos onward. When two keys start at
				// the same position, the one listed first wins.
				int p = sql.indexOf(keys[k], pos);
				if (p >= 0 && (next < 0 || p < next)) {
					next = p;
					key = k;
				}
			}
			if (next < 0) {
				break;
			}
			// Copies the text between matches unchanged and skips past the whole key.
			text.append(sql, pos, next).append('?');
			args.add(values[key]);
			pos = next + keys[key].length();
		}
		// Appends the tail after the last placeholder, or the whole text when none was found.
		text.append(sql.substring(pos));
		PreparedStatement stmt = con.prepareStatement(text.toString());
		try {
			for (int i = 0; i < args.size(); ++i) {
				stmt.setString(i + 1, args.get(i));
			}
			// Returns true once the update runs without an exception, whatever the row count. SQL
			// errors propagate to the caller, and the statement is still closed.
			stmt.executeUpdate();
			return true;
		} finally {
			stmt.close();
		}
	}

	protected void refreshBatteryCombo() {
		// only the measurement tab shows the battery combo
		if (tabbedPane.getSelectedComponent() == measurementScroll) {
			// Only a new ComboBoxRefresher is built for the battery combo; no reference to it is
			// kept.
			new ComboBoxRefresher(batteryCombo);
		} else if (tabbedPane.getSelectedComponent() == datasetsPanel) {
		}
	}

	/**
	 * update the button enablement in the measurement part of the dialog
	 */
	protected void updateButtons() {
		// enable the battery buttons depending on the selection and the read-only mode
		int batId = -1;
		// A selection that is missing or not numeric leaves batId at -1, which disables every
		// button that needs a battery.
		try {
			ComboItem item = (ComboItem) batteryCombo.getSelectedItem();
			batId = Integer.parseInt(String.valueOf(item.getValue()));
		} catch (Exception e) { // ok to fail
		}
		// In mode 4 only the view button can be enabled, and only when a battery is selected.
		boolean isReadOnly = mode == 4;

		buttonAddBatt_I18N.setEnabled(!isReadOnly);
		buttonEditBatt_I18N.setEnabled(!isReadOnly && batId != -1);
		buttonViewBatt_I18N.setEnabled(batId != -1);
		buttonCopyBatt_I18N.setEnabled(!isReadOnly && batId != -1);
		// extraButton1 follows the same rule as the edit and copy buttons.
		extraButton1.setEnabled(!isReadOnly && batId != -1);
	}

	/**
	 * Initialize the datasets table in the dialog
	 */
	protected void initTable() {
		datasetTable.setTitle( AppCore.getText( MeasurementPanel2.class, "TABLE_TITLE"));
		ImageIcon icon = (ImageIcon) ResourceManager.getInstance().request( iconUrl.toString());
		datasetTable.setTitleIcon( icon);
		datasetTable.setTitleVisible(true);
		// Passes -1 as the maximum row count to the table.
		datasetTable.getTable().setMaxRows(-1);
		datasetTable.setFilterVisible( true);

		// setup a filter for the table to select only data sets of the proper type:
		//
		ComboItem[] items = new ComboItem[] {//
		new ComboItem( "MXTYPE='VOLTAGE'", AppCore.getText( MeasurementPanel2.class, "FILTER_VOLTAGE")
		), new ComboItem( "MXTYPE='CURRENT'", AppCore.getText( MeasurementPanel2.class, "FILTER_CURRENT")
		), new ComboItem( "MXTYPE='CCAP'", AppCore.getText( MeasurementPanel2.class, "FILTER_CCAP")
		), new ComboItem( "MXTYPE='DCAP'", AppCore.getText( MeasurementPanel2.class, "FILTER_DCAP")
		) };
		// Each filter value is an SQL condition on MXTYPE paired with a translated label; this
		// panel is passed along with the items.
		datasetTable.setFilterItems( items, this);

		// register the trash action for the cut key binding
		datasetTable.getTable().getActionMap().put( "cut",
				new TrashAction( this, "cut"));

		// setup different row status actions
		AllRowsDeletedFilter cellFilter = new AllRowsDeletedFilter(this);
		ActionTable actions = datasetTable.getToolBar();
		TableAction statusActions[] = new TableAction[] { //
				new TableAction( "Active", AppCore.getText( this.getClass(), "TOOLTIP_ACTIVE"),
						AppCore.getText( this.getClass(), "POPUP_ACTIVE")),
				new TableAction( "Inactive", AppCore.getText( this.getClass(), "TOOLTIP_INACTIVE"),
						AppCore.getText( this.getClass(), "POPUP_INACTIVE")),
				new TableAction( "Trash", AppCore.getText( this.getClass(), "TOOLTIP_TRASH"),
						AppCore.getText( this.getClass(), "POPUP_TRASH"))
						.withSelectionRule("+"),
				new TableAction( "Delete", AppCore.getText( this.getClass(), "TOOLTIP_DELETE"), null, "+",
						AppCore.getText( this.getClass(), "POPUP_DELETE"))
						.withEnabledFilter(cellFilter) };
		actions.setActions(statusActions);
		actions.addActionHandler(this);
		// also setup a keyboard shortcut for the delete context menu item:
		KeyStroke ks = KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0);
		// The Delete key fires the same action command as the toolbar Delete button, handled by
		// actionPerformed while the table has focus.
		datasetTable.getTable()
				.registerKeyboardAction( this, ((AbstractButton) actions.getActionButton("Delete")).getActionCommand(), ks, JComponent.WHEN_FOCUSED);

		// build the column descriptions and render the table
		datasetTable.setColumns(columns);

		// The row-state column gets its own renderer; the other columns keep the table defaults.
		RowStateRenderer renderer = new RowStateRenderer();
		datasetTable.setColumnRenderer("MXROWSTATE", renderer);

		datasetTable.setStatusBar(progress);
		// Selection changes go to ListSelectionHandler, given this panel.
		datasetTable.getTable().getSelectionModel().addListSelectionListener( new ListSelectionHandler(this));
	}

	/**
	 * Needs a connected connection and attaches the models only once, when the table has none yet.
	 */
	protected void initDatasetTable() {
		if (!connector.isConnected())
			return;

		if (datasetTable.getDataModel() == null) {
			DataQueryProvider dataQueryProvider = new DataQueryProvider(this);
			CountQueryProvider countQueryProvider = new CountQueryProvider(this);
			// The plain model and the constrained model below each pair a count query with a data
			// query, and both use the same row formatter.
			TableDataModel qp = new DbTableDataModel( connector, countQueryProvider, dataQueryProvider);

			DataQueryWithConstraints dataQueryConstraints = new DataQueryWithConstraints(this);
			CountQueryWithConstraints countQueryConstraints = new CountQueryWithConstraints(this);
			TableDataModel qpr = new DbTableDataModel( connector, countQueryConstraints, dataQueryConstraints);

			TimestampRowFormatter formatter = new TimestampRowFormatter(this);
			qp.setRowMapper(formatter);
			qpr.setRowMapper(formatter);

			datasetTable.setDataModel( qp, null, qpr, false);
		}
	}

	/**
	 * Applies the given row state to every selected data set in one transaction and stamps the
	 * change time and user. On success it shows the count for five seconds and reloads the table;
	 * on failure it shows an error.
	 */
	protected void changeRowState(char state) {
		String id = connector.getDatabaseName();
		Connection con = connector.getDatabase().openConnection( connector, id);
		boolean orgAutoCommit = false;
		boolean ok = false;
		int n = 0;
		try {
			orgAutoCommit = DbUtil.beginTransaction(con);
		} catch (Exception e) {
			e.printStackTrace();
			DbUtil.closeConnection(con);
			return;
		}
		try {
			DelimitedList list = new DelimitedList(",");
			// Column 0 holds MXID, following the order of columns. For example, ids 3 and 5 give
			// "where MXID in (3,5)".
			Object[][] o = datasetTable.getSelectedRows();
			n = o.length;
			for (Object[] row : o) {
				list.add(String.valueOf(row[0]));
			}
			String where = "where MXID in (" + list.toString() + ')';

			// change row status
			String tableName = connector.getQualifiedTableName( "MXDATA");
			ok = DbUtil.updateRowState( con, connector, tableName, "MXDATA", "MXROWSTATE", state,
					where, "MXCHANGED", new Date(), "MXCHUSER", connector.getUserName());
		} catch (Exception e) { // ignore
		}
		try {
			DbUtil.endTransaction( con, ok, orgAutoCommit);
		} catch (Exception e) {
			ok = false;
		}
		DbUtil.closeConnection(con);
		if (ok) {
			String msg = AppCore.getTextWithArgs( 
					this.getClass(), "SUCCESS_CHANGE", new String[] { "(%count%)" },
					new String[] { String.valueOf(n) });
			progress.showTimedMessage(msg, MessageLevel.NONE, 5000);
			refreshTable();
		} else {
			String msg = AppCore.getText( this.getClass(), "ERROR_CHANGE");
			progress.showMessage(msg, MessageLevel.ERROR);
		}
	}

	/**
	 * With a live connection the table is started if needed and reloaded; otherwise it is stopped
	 * and refreshed.
	 */
	protected void refreshTable() {
		if (connector.isConnected()) {
			if (!datasetTable.isStarted())
				datasetTable.start();
			datasetTable.refresh();
			RefreshMonitor monitor = datasetTable.getRefreshMonitor();
			// Only in mode 4, and only when the table offers a refresh monitor, a named background
			// thread runs RefreshTask.
			if (monitor != null && mode == 4) {
				new Thread( new RefreshTask( this, monitor), 
						"[battman] Measurements Refresher").start();
			}
		} else {
			if (datasetTable.isStarted())
				datasetTable.stop();
			datasetTable.refresh();
		}
	}

	/**
	 * Grows the array by one entry per selected row. For example, two selected rows give a
	 * two-element array of their MXID values, read by column name.
	 */
	protected int[] getMxIds() {
		Object[][] o = datasetTable.getSelectedRows();
		int[] ids = new int[0];
		for (Object[] row : o) {
			int id = ((Number) TableUtil.toMap( row, columns).get("MXID")).intValue();
			ids = (int[]) ArrayUtil.append( ids, Integer.valueOf(id));
		}
		return ids;
	}

	protected void deleteSelected() {
		// Returns right away when the Delete action is disabled for the current selection, so the
		// Delete key cannot bypass that check.
		if (!datasetTable.getToolBar().getActionButton("Delete").isEnabled())
			return;

		ChoiceDialog dlg = ChoiceDialog.create(this);
		dlg.setMessage( AppCore.getText( this.getClass(), "ASK_DELETE"));
		dlg.setCloseKey(27);
		AppCore.getInstance().showAppMenuDialog((JDialog) dlg);
		dlg.setSize(new Dimension(440, 220));
		dlg.setHelpId( CommonsCore.getString("COMMONS_HELP_ID_CHOICE_DIALOG_DELETE"));
		dlg.addButton( AppCore.getText( this.getClass(), "BUTTON_DELETE"));
		dlg.addButton( AppCore.getText( this.getClass(), "BUTTON_DELETE_KEEP"));
		dlg.setMessageType(2);
		dlg.setDefaultButton(1);
		// register the dialog while it is shown
		String unitId = "DeleteMXDATADialog";
		AppCore.registerUnit( unitId, dlg);
		int nChoice = dlg.showDialog();
		AppCore.unregisterUnitByName(unitId);

		// Only choice 0 continues; any other result returns without touching the database.
		if (nChoice != 0)
			return;
		String id = connector.getDatabaseName();
		Connection con = connector.getDatabase().openConnection( connector, id);
		boolean orgAutoCommit = false;
		boolean ok = false;
		int n = 0;
		try {
			orgAutoCommit = DbUtil.beginTransaction(con);
		} catch (Exception e) {
			e.printStackTrace();
			DbUtil.closeConnection(con);
			return;
		}
		try {
			DelimitedList list = new DelimitedList(",");
			Object[][] o = datasetTable.getSelectedRows();
			n = o.length;
			for (Object[] row : o) {
				list.add(String.valueOf(row[0]));
			}
			// delete mx data
			ok = DbUtil.executeUpdate(con,
					AppCore.getDbTextOptional( 
							this.getClass(), "DELETE_QUERY", connector, true)
							.replaceAll( "(%mxids%)", list.toString()));
		} catch (Exception e) { // ignore
		}
		try {
			DbUtil.endTransaction( con, ok, orgAutoCommit);
		} catch (Exception e) {
			ok = false;
		}
		DbUtil.closeConnection(con);
		// Shows the deleted count for five seconds and reloads the table; on failure it shows an
		// error.
		if (ok) {
			String msg = AppCore.getTextWithArgs( 
					this.getClass(), "SUCCESS_DELETED", new String[] { "(%count%)" },
					new String[] { String.valueOf(n) });
			progress.showTimedMessage(msg, MessageLevel.NONE, 5000);
			refreshTable();
		} else {
			String msg = AppCore.getText( this.getClass(), "ERROR_DELETED");
			progress.showMessage(msg, MessageLevel.ERROR);
		}
	}

	/**
	 * Main component initialization.
	 */
	private void buildUi() {
		// Creates every component, then lays them out with TableLayout, where -2 means preferred
		// size and -1 fills the remaining space.
		tabbedPane = new JTabbedPane();
		measurementScroll = new JScrollPane();
		measurementPanel = new JPanel();
		labelMXSERIES_I18N = new JLabel();
		seriesField = new JTextField();
		labelMXMYID_I18N = new JLabel();
		batteryPanel = new JPanel();
		batteryCombo = new JComboBox();
		toolBar = new JToolBar();
		buttonAddBatt_I18N = new JButton();
		buttonEditBatt_I18N = new JButton();
		buttonViewBatt_I18N = new JButton();
		buttonCopyBatt_I18N = new JButton();
		labelDevice_I18N = new JLabel();
		JPanel panel1 = new JPanel();
		deviceCombo = new JComboBox();
		labelMXDVTYPE_I18N = new JLabel();
		typePanel = new JPanel();
		typeCombo = new JComboBox();
		labelMXROWSTATE_I18N = new JLabel();
		statusCombo = new JComboBox();
		labelMXCHANGED_I18N = new JLabel();
		changedStamp = new TimestampPanel();
		labelMXCREATED_I18N = new JLabel();
		createdStamp = new TimestampPanel();
		datasetsPanel = new JPanel();
		datasetTable = new TablePanel();

		// ======== this ========
		setBorder(null);
		setName("this");
		setLayout(new BorderLayout());

		// ======== tabbedPane ========
		tabbedPane.setName("tabbedPane");

		// ======== scrollPaneMeasurement ========
		measurementScroll.setViewportBorder(null);
		measurementScroll.setBorder(null);
		measurementScroll.setName("scrollPaneMeasurement");

		// ======== panelMeasurement ========
		measurementPanel.setBorder(new EmptyBorder(10, 10, 10, 20));
		measurementPanel.setAutoscrolls(true);
		measurementPanel.setName("panelMeasurement");
		// Two columns for labels and inputs; rows 1 and 5 are fixed gaps between the series row,
		// the battery, device and type rows, and the status rows.
		measurementPanel.setLayout(new TableLayout(new double[][] {
				{ -2, -1 },
				{ 20, 5, -2, -2, -2, 10, -2, 20, -2 } }));
		((TableLayout) measurementPanel.getLayout()).setHGap(5);
		((TableLayout) measurementPanel.getLayout()).setVGap(5);

		// ---- labelMXSERIES_I18N ----
		labelMXSERIES_I18N.setText("Series:"); // Series:
		labelMXSERIES_I18N.setName("labelMXSERIES_I18N");
		// Constraint order is column, row, end column, end row, horizontal alignment, vertical
		// alignment.
		measurementPanel.add(labelMXSERIES_I18N, new TableLayoutConstraints(0, 0, 0, 0, 2, 3));

		// ---- fieldMXSERIES ----
		seriesField.setFont(new Font("Tahoma", Font.BOLD, 13));
		seriesField.setColumns(28);
		// The series field shows the series or the auto-increment text and is never edited by the
		// user.
		seriesField.setEditable(false);
		seriesField.setEnabled(false);
		seriesField.setName("fieldMXSERIES");
		measurementPanel.add(seriesField, new TableLayoutConstraints(1, 0, 1, 0, 0, 2));

		// ---- labelMXMYID_I18N ----
		labelMXMYID_I18N.setText("My Battery:"); // My Battery:
		labelMXMYID_I18N.setLabelFor(batteryCombo);
		labelMXMYID_I18N.setName("labelMXMYID_I18N");
		measurementPanel.add(labelMXMYID_I18N, new TableLayoutConstraints(0, 2, 0, 2, 2, 2));

		// ======== panel2 ========
		batteryPanel.setName("panel2");
		batteryPanel.setLayout(new TableLayout(new double[][] {
				{ -2, -2, -1 },
				{ -2 } }));
		((TableLayout) batteryPanel.getLayout()).setHGap(5);
		((TableLayout) batteryPanel.getLayout()).setVGap(5);

		// ---- batteryCombo ----
		batteryCombo.setName("comboBox_MXMYID");
		batteryPanel.add(batteryCombo, new TableLayoutConstraints(0, 0, 0, 0, 0, 1));

		// ======== toolBar ========
		toolBar.setFloatable(false);
		toolBar.setName("toolBar");

		// ---- buttonAddBatt_I18N ----
		buttonAddBatt_I18N.setIcon(new ImageIcon(
				getClass().getResource("/com/lf/commons/resource/add2_16.png")));
		buttonAddBatt_I18N.setToolTipText("Add new battery");
		buttonAddBatt_I18N.setName("buttonAddBatt_I18N");
		toolBar.add(buttonAddBatt_I18N);

		// ---- buttonEditBatt_I18N ----
		buttonEditBatt_I18N.setIcon(new ImageIcon(
				getClass().getResource("/com/lf/commons/resource/pencil2_16.png")));
		buttonEditBatt_I18N.setToolTipText("Edit the selected battery");
		buttonEditBatt_I18N.setName("buttonEditBatt_I18N");
		toolBar.add(buttonEditBatt_I18N);

		// ---- buttonViewBatt_I18N ----
		buttonViewBatt_I18N.setIcon(new ImageIcon(
				getClass().getResource("/com/lf/commons/resource/eyeglasses_16.png")));
		buttonViewBatt_I18N.setToolTipText("View the selected battery (read-only)");
		buttonViewBatt_I18N.setName("buttonViewBatt_I18N");
		toolBar.add(buttonViewBatt_I18N);

		// ---- buttonCopyBatt_I18N ----
		buttonCopyBatt_I18N.setIcon(new ImageIcon(
				getClass().getResource("/com/lf/commons/resource/copy_16.png")));
		buttonCopyBatt_I18N.setToolTipText("Copy the selected battery");
		buttonCopyBatt_I18N.setName("buttonCopyBatt_I18N");
		toolBar.add(buttonCopyBatt_I18N);
		batteryPanel.add(toolBar, new TableLayoutConstraints(1, 0, 1, 0, 2, 2));
		measurementPanel.add(batteryPanel, new TableLayoutConstraints(1, 2, 1, 2, 2, 2));

		// ---- labelDevice_I18N ----
		labelDevice_I18N.setText("Device:"); // Device:
		labelDevice_I18N.setLabelFor(deviceCombo);
		labelDevice_I18N.setName("labelDevice_I18N");
		measurementPanel.add(labelDevice_I18N, new TableLayoutConstraints(0, 3, 0, 3, 2, 2));

		// ======== panel1 ========
		panel1.setName("panel1");
		panel1.setLayout(new TableLayout(new double[][] {
				{ -2, -2 },
				{ -2 } }));
		((TableLayout) panel1.getLayout()).setHGap(10);
		((TableLayout) panel1.getLayout()).setVGap(5);

		// ---- deviceCombo ----
		deviceCombo.setName("comboBoxMXDVID");
		panel1.add(deviceCombo, new TableLayoutConstraints(0, 0, 0, 0, 0, 2));
		measurementPanel.add(panel1, new TableLayoutConstraints(1, 3, 1, 3, 2, 2));

		// ---- labelMXDVTYPE_I18N ----
		labelMXDVTYPE_I18N.setText("Type:"); // Type:
		labelMXDVTYPE_I18N.setLabelFor(typeCombo);
		labelMXDVTYPE_I18N.setName("labelMXDVTYPE_I18N");
		measurementPanel.add(labelMXDVTYPE_I18N, new TableLayoutConstraints(0, 4, 0, 4, 2, 2));

		// ======== panel6 ========
		typePanel.setName("panel6");
		typePanel.setLayout(new TableLayout(new double[][] {
				{ -2, -1 },
				{ -2 } }));
		((TableLayout) typePanel.getLayout()).setHGap(5);
		((TableLayout) typePanel.getLayout()).setVGap(5);

		// ---- typeCombo ----
		typeCombo.setName("comboBox_MXDVTYPE");
		typePanel.add(typeCombo, new TableLayoutConstraints(0, 0, 0, 0, 0, 2));
		measurementPanel.add(typePanel, new TableLayoutConstraints(1, 4, 1, 4, 2, 2));

		// ---- labelMXROWSTATE_I18N ----
		labelMXROWSTATE_I18N.setText("Status:"); // Status:
		labelMXROWSTATE_I18N.setLabelFor(statusCombo);
		labelMXROWSTATE_I18N.setName("labelMXROWSTATE_I18N");
		measurementPanel.add(labelMXROWSTATE_I18N, new TableLayoutConstraints(0, 6, 0, 6, 2, 2));

		// ---- statusCombo ----
		statusCombo.setEnabled(false);
		statusCombo.setName("comboBox_MXROWSTATE");
		measurementPanel.add(statusCombo, new TableLayoutConstraints(1, 6, 1, 6, 0, 2));

		// ---- labelMXCHANGED_I18N ----
		labelMXCHANGED_I18N.setText("Changed:"); // Changed:
		labelMXCHANGED_I18N.setLabelFor(changedStamp);
		labelMXCHANGED_I18N.setName("labelMXCHANGED_I18N");
		measurementPanel.add(labelMXCHANGED_I18N, new TableLayoutConstraints(0, 7, 0, 7, 2, 2));

		// ======== timestampPanelChanged ========
		changedStamp.setName("timestampPanelChanged");
		measurementPanel.add(changedStamp, new TableLayoutConstraints(1, 7, 1, 7, 0, 1));

		// ---- labelMXCREATED_I18N ----
		labelMXCREATED_I18N.setText("Created:"); // Created:
		labelMXCREATED_I18N.setVerticalAlignment(SwingConstants.TOP);
		labelMXCREATED_I18N.setName("labelMXCREATED_I18N");
		measurementPanel.add(labelMXCREATED_I18N, new TableLayoutConstraints(0, 8, 0, 8, 2, 2));

		// ======== timestampPanelCreated ========
		createdStamp.setName("timestampPanelCreated");
		measurementPanel.add(createdStamp, new TableLayoutConstraints(1, 8, 1, 8, 0, 1));
		measurementScroll.setViewportView(measurementPanel);
		// The English tab titles are placeholders that prepareEditor overwrites by index, so the
		// tab order must stay as added.
		tabbedPane.addTab("Measurement", measurementScroll);

		// ======== panelDatasets ========
		datasetsPanel.setBorder(new EmptyBorder(10, 10, 10, 20));
		datasetsPanel.setAutoscrolls(true);
		datasetsPanel.setName("panelDatasets");
		// One column fills the width, and one row is fixed at 325 pixels for the table.
		datasetsPanel.setLayout(new TableLayout(new double[][] {
				{ -1 },
				{ 325 } }));

		// ======== tablePanelDatasets ========
		datasetTable.setName("tablePanelDatasets");
		datasetsPanel.add(datasetTable, new TableLayoutConstraints(0, 0, 0, 0, 2, 2));
		tabbedPane.addTab("Datasets", datasetsPanel);
		add(tabbedPane, BorderLayout.NORTH);
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		// Defers the real handling to a later turn of the Swing event queue, passing the original
		// event to BatteryActionHandler.
		SwingUtilities.invokeLater( new BatteryActionHandler(this, event));
	}

	private JTabbedPane tabbedPane;
	private JScrollPane measurementScroll;
	private JPanel measurementPanel;
	private JLabel labelMXSERIES_I18N;
	private JTextField seriesField;
	private JLabel labelMXMYID_I18N;
	private JPanel batteryPanel;
	JComboBox batteryCombo;
	private JToolBar toolBar;
	JButton buttonAddBatt_I18N;
	JButton buttonEditBatt_I18N;
	JButton buttonViewBatt_I18N;
	JButton buttonCopyBatt_I18N;
	private JLabel labelDevice_I18N;
	private JComboBox deviceCombo;
	private JLabel labelMXDVTYPE_I18N;
	private JPanel typePanel;
	private JComboBox typeCombo;
	private JLabel labelMXROWSTATE_I18N;
	private JComboBox statusCombo;
	private JLabel labelMXCHANGED_I18N;
	private TimestampPanel changedStamp;
	private JLabel labelMXCREATED_I18N;
	private TimestampPanel createdStamp;
	private JPanel datasetsPanel;
	TablePanel datasetTable;

}
