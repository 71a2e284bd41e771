/*
 * Edits one battery record in a tabbed Swing form and shows a table of its lifecycle entries
 * beside it. A host calls createParams and then prepareEditor, which validates the parameters and
 * builds the widgets once. It then calls loadData, which fills the combos, opens one shared
 * connection and an updatable result set, and binds them through RecordBinder; loadRecord and
 * closeRecord follow, and later saveRecord and release. The connection and result set live across
 * all of these calls. Voltage, capacity, price, the dates and the photo bypass the binder and are
 * copied by hand. A selected listed battery can prefill empty fields, and on save any value still
 * equal to it is blanked first.
 */
package com.lf.battman.battery;

import com.lf.battman.core.AppCore;
import com.lf.battman.battery.query.BatteryQueries;
import com.lf.battman.battery.query.LifecycleDialogs;
import com.lf.battman.battery.query.OrganizationDao;
import com.lf.battman.inventory.render.PhaseCellRenderer;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbUtil;
import com.lf.commons.db.RecordBinder;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.gui.SearchHighlighter;
import com.lf.commons.gui.FocusRequester;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.gui.StatusBar;
import com.lf.commons.gui.RefreshMonitor;
import com.lf.commons.gui.combo.ComboUtil;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.editor.RecordEditor;
import com.lf.commons.gui.editor.EditorSupport;
import com.lf.commons.gui.field.DateField;
import com.lf.commons.gui.field.HistoryField;
import com.lf.commons.gui.validation.RangeValidator;
import com.lf.commons.gui.panel.TimestampPanel;
import com.lf.commons.gui.render.RowFilterRenderer;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.table.ActionTable;
import com.lf.commons.table.ColumnDefinition;
import com.lf.commons.table.TableUtil;
import com.lf.commons.table.TableAction;
import com.lf.commons.table.TableDataModel;
import com.lf.commons.table.TablePanel;
import com.lf.commons.table.render.DateRenderer;
import com.lf.commons.table.render.RowStateRenderer;
import com.lf.commons.table.model.DbTableDataModel;
import com.lf.commons.binding.ConfigBinder;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.util.DelimitedList;
import com.lf.commons.util.OrderedHashtable;
import com.lf.commons.util.StringUtil;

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
import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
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
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Implements RecordEditor for the host's prepare, load, save and release cycle, ConfigurableUnit
 * so table and combo settings persist, and ActionListener for the toolbar buttons, the lifecycle
 * table actions and the DELETE key. All three share the mode, connector and result-set fields
 * below, so one instance edits one record at a time.
 */
@SuppressWarnings("serial")
public class BatteryEditorPanel extends JPanel implements RecordEditor, ConfigurableUnit, ActionListener {
	
	/**
	 * Resolved once from the classpath. getIcon passes its string form to ResourceManager as the
	 * lookup key, so the resource must exist or getIcon fails on a null URL.
	 */
	protected static final URL batteryIcon = BatteryEditorPanel.class.getResource( "/com/lf/battman/resource/battery_24.png" );
	/**
	 * Public, so other classes can reach it; here initTable uses it as the lifecycle table's title
	 * icon.
	 */
	public static final URL recycleIcon = BatteryEditorPanel.class.getResource( "/com/lf/battman/resource/recycle_24.png" );

	/**
	 * Keys of each Hashtable built by createParams and read back by prepareEditor. Both sides use
	 * these constants, so the keys stay consistent.
	 */
	protected static final String paramMyIdKey = "PARAM_MYID";
	protected static final String paramConnectorKey = "PARAM_CONNECTOR";
	
	/**
	 * Layout of the lifecycle table. LIID must stay the first entry, because changeLifecycle and
	 * deleteLifecycle take objects[0] of each selected row as its id; getSelectedIds instead finds
	 * LIID by name through TableUtil.toMap. The six titled columns pass true and the six
	 * empty-titled ones pass false, which the note marks as hidden. Renderers in initTable are
	 * attached to LIROWSTATE, LIBEGIN, LONAME and LIPHASE by these names.
	 */
	protected static final ColumnDefinition[] columns = {new ColumnDefinition(AppCore.getText(BatteryEditorPanel.class,"COLUMN_LIID"),"LIID",true),
		new ColumnDefinition(AppCore.getText(BatteryEditorPanel.class,"COLUMN_LIROWSTATE"),"LIROWSTATE",true),
		new ColumnDefinition(AppCore.getText(BatteryEditorPanel.class,"COLUMN_LIPHASE"),"LIPHASE",true),
		new ColumnDefinition(AppCore.getText(BatteryEditorPanel.class,"COLUMN_LONAME"),"LONAME",true),
		new ColumnDefinition(AppCore.getText(BatteryEditorPanel.class,"COLUMN_LIBEGIN"),"LIBEGIN",true),
		new ColumnDefinition(AppCore.getText(BatteryEditorPanel.class,"COLUMN_LICOMMENT"),"LICOMMENT",true),
		// hidden columns
		new ColumnDefinition("","LICREATED",false),
		new ColumnDefinition("","LICRUSER",false),
		new ColumnDefinition("","LICHANGED",false),
		new ColumnDefinition("","LICHUSER",false),
		new ColumnDefinition("","LOID",false),
		new ColumnDefinition("","LOROWSTATE",false),
		};
	
	/**
	 * Editor mode, compared against 1 (ADD), 2 (EDIT), 3 (COPY) and 4 (VIEW), as the inline
	 * markers name them; it holds -1 until prepareEditor stores the host's value.
	 */
	protected int mode = -1; // set in prepareEditor()
	/**
	 * String id of the record. prepareEditor lets it stay null only in ADD mode. runAction parses
	 * it with Integer.parseInt, so there it must be a plain integer string.
	 */
	protected String myId = null; // set in prepareEditor()
	protected DbConnection connector = null; // set in prepareEditor() from params
	/**
	 * The same connection runs the main result set, the DROP_QUERY in loadData and the LINK_QUERY
	 * in saveRecord, so those statements share one session. release closes it after the result
	 * set.
	 */
	protected Connection connection = null; // opened in loadData(), closed in release()
	protected ResultSet resultSet = null; // opened in loadData(), closed in release()
	// linked battery data, kept for comparison on save
	protected ResultSet linkedBatteryResultSet = null;
	protected Connection linkedBatteryConnection = null;
	/**
	 * May be null. prepareEditor, closeRecord and saveRecord check it for null before use.
	 * initTable hands its value at that moment to the lifecycle table, so it should be set before
	 * the first prepareEditor.
	 */
	protected StatusBar progressHandler = null; // set in setProgressHandler()
	/**
	 * Slots filled by setButton from the host's codes. During first-time setup, prepareEditor
	 * binds customButton1 to the collected text fields.
	 */
	protected JButton customButton1 = null; // set in setToolButton()
	protected JButton customButton2 = null; // set in setToolButton()
	protected JButton customButton3 = null; // set in setToolButton()
	protected JButton customButton4 = null; // set in setToolButton()
	protected JButton customButton5 = null; // set in setToolButton()
	/**
	 * Turns true at the end of first-time setup in prepareEditor. Until then configureUnit only
	 * stores its arguments; once it is true, later prepareEditor calls skip widget creation.
	 */
	protected boolean initialized = false; // set in prepareEditor()
	/**
	 * Filled by countMatching and emptied by releaseComponents. The two calls must come in that
	 * order, since releaseComponents dereferences the list.
	 */
	protected Vector componentList = null; // created in findComponents()
	protected RecordBinder recordManager = null; // created in loadData()
	/**
	 * Both values are stored on every configureUnit call, so prepareEditor can replay a
	 * configuration that arrived before the widgets existed.
	 */
	protected String unitId = null; // set in configureUnit()
	protected ConfigStore unitConfig = null; // set in configureUnit()
	
	/**
	 * Raw bytes of the current photo, null when there is none. setPhoto fills it, and saveRecord
	 * writes it to MYPHOTO together with photoName.
	 */
	protected byte[] photoData = null;
	protected String photoName = null;
	/**
	 * Set by setPhoto when modified is true, and by the clearing paths in loadLinkedBattery and
	 * clearMatchingFields when an existing photo is dropped. ADD and COPY write the photo columns
	 * whatever this flag says.
	 */
	protected boolean photoChanged = false; // photo needs to be written on save
	/**
	 * -1 means no listed battery. loadRecord sets it from MYBAID, closeRecord calls
	 * loadLinkedBattery when it is not -1, and loadLinkedBattery stores the combo's current
	 * selection back into it, -1 included.
	 */
	protected int linkedBatteryId = -1; // for linked battery comparison
	
	private JTabbedPane tabbedPane;
	private JScrollPane batteryScroll;
	private JPanel batteryPanel;
	private JLabel labelMYID_I18N;
	private JLabel idValueLabel;
	private JLabel labelMYBAID_I18N;
	private JPanel listedBatteryPanel;
	/**
	 * Package-private, unlike most widgets here. Code in this package, including the handler
	 * classes constructed with this panel, can therefore reach these combos, buttons, date fields,
	 * the preview label and the lifecycle table directly.
	 */
	JComboBox batteryCombo;
	private JToolBar batteryToolBar;
	JButton buttonAddBatt_I18N;
	JButton buttonEditBatt_I18N;
	JButton buttonViewBatt_I18N;
	JButton buttonCopyBatt_I18N;
	private JLabel labelBAOGID_I18N;
	private JPanel manufacturerPanel;
	JComboBox manufacturerCombo;
	private JToolBar manufacturerToolBar;
	JButton buttonAddOrg_I18N;
	JButton buttonEditOrg_I18N;
	JButton buttonViewOrg_I18N;
	JButton buttonCopyOrg_I18N;
	private JLabel labelMYNAME_I18N;
	private JTextField nameField;
	private JLabel labelMYID1_I18N;
	private JTextField id1Field;
	private JLabel labelMYID2_I18N;
	private JTextField id2Field;
	private JLabel labelMYURL_I18N;
	private JTextField urlField;
	private JLabel labelMYYEAR_I18N;
	private JTextField yearField;
	private JLabel labelMYCATEGORY_I18N;
	private HistoryField categoryField;
	private JLabel labelMYTAGID_I18N;
	private JTextField tagIdField;
	private JLabel labelMYROWSTATE_I18N;
	private JComboBox rowStateCombo;
	private JLabel labelMYCHANGED_I18N;
	private TimestampPanel changedStamp;
	private JLabel labelMYCREATED_I18N;
	private TimestampPanel createdStamp;
	private JScrollPane dataSheetScroll;
	private JPanel dataSheetPanel;
	private JPanel dataPanel;
	private JLabel labelSize_I18N;
	private HistoryField sizeField;
	private JLabel labelIEC_I18N;
	private HistoryField iecField;
	private JLabel labelSizeOther_I18N;
	private HistoryField sizeOtherField;
	private JLabel labelMYCELLTYPE_I18N;
	private HistoryField cellTypeField;
	private JLabel labelMYRECHARGEABLE_I18N;
	private JComboBox rechargeableCombo;
	private JLabel labelMYVOLTAGE_I18N;
	private JTextField voltageField;
	private JLabel labelVoltageUnit_I18N;
	private JLabel labelMYCAPACITY_I18N;
	private JTextField capacityField;
	private HistoryField capacityUnitField;
	private JLabel labelStdCharging_I18N;
	private JTextField stdChargeHField;
	private JLabel labelStdChargeUnit_I18N;
	private JTextField stdChargeMaField;
	private JLabel labelStdChargeUnit2_I18N;
	private JLabel labelFstCharging_I18N;
	private JTextField fstChargeHField;
	private JLabel labelFstChargeUnit_I18N;
	private JTextField fstChargeMaField;
	private JLabel labelFstChargeUnit2_I18N;
	private JPanel photoPanel;
	private JLabel labelMYPHOTO_I18N;
	JLabel labelPreview_I18N;
	private JToolBar photoToolBar;
	JButton buttonOpenFile_I18N;
	JButton buttonClearPreview_I18N;
	private JScrollPane purchaseScroll;
	private JPanel purchasePanel;
	private JLabel labelMYDEALOGID_I18N;
	private JPanel dealerPanel;
	JComboBox dealerCombo;
	private JToolBar dealerToolBar;
	JButton buttonAddDeal_I18N;
	JButton buttonEditDeal_I18N;
	JButton buttonViewDeal_I18N;
	JButton buttonCopyDeal_I18N;
	private JLabel labelMYORDERID_I18N;
	private JTextField orderIdField;
	private JLabel labelMYORDERDATE_I18N;
	DateField orderDateField;
	private JLabel labelOrderDateRight_I18N;
	private JLabel labelMYPRICE_I18N;
	private JTextField priceField;
	private JComboBox currencyCombo;
	private JLabel labelMYWARRANTY_I18N;
	DateField warrantyDateField;
	JComboBox warrantyCombo;
	private JScrollPane commentScroll;
	private JPanel commentPanel;
	private JLabel labelMYCOMMENT_I18N;
	private JScrollPane commentTextScroll;
	private JTextArea commentArea;
	private JPanel lifecyclePanel;
	TablePanel lifecycleTable;

	/**
	 * At runtime the widgets are built by the first prepareEditor, so all widget fields stay null
	 * until then. Only when Beans reports design time are they created right away, so a visual
	 * designer can show the form.
	 */
	public BatteryEditorPanel() {
		super();
		if (Beans.isDesignTime()) createComponents();
	}
	
	/**
	 * Empties componentList when the panel is collected. This drops component references left by a
	 * countMatching call that had no matching releaseComponents.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (componentList != null) componentList.removeAllElements();
	}

	/**
	 * Builds one parameter map per id for prepareEditor, all sharing the same connector. Example:
	 * {"5","9"} gives two maps, each holding PARAM_MYID and PARAM_CONNECTOR. Hashtable rejects
	 * null values with NullPointerException, so neither an id nor the connector may be null here.
	 */
	public static Object[] createParams(String[] myIds, DbConnection connector) {
		Object[] result = new Object[myIds.length];
		for (int i=0; i < myIds.length; i++) {
			Hashtable map = new Hashtable(2);
			map.put(BatteryEditorPanel.paramMyIdKey, myIds[i]);
			map.put(BatteryEditorPanel.paramConnectorKey, connector);
			result[i] = map;
		}
		return result;
	}
	
	/**
	 * Returns the localized TITLE text, followed by the connection's database name in parentheses
	 * when one can be read. If connector is null or reading the name throws, the bare title is
	 * returned.
	 */
	public String getTitle() {
		// optionally show the connection name
		String connectorName = null;
		if (connector != null)
			try {
				connectorName = connector.getDatabase().getName(connector);
			}
			catch (Exception ex) {}
		return AppCore.getText(BatteryEditorPanel.class,"TITLE") + (connectorName != null? " ("+connectorName+')' : "");
	}

	/**
	 * Looked up through ResourceManager by the icon URL's string and cast to ImageIcon, so that
	 * key must resolve to an ImageIcon.
	 */
	public ImageIcon getIcon() {
		return (ImageIcon)ResourceManager.getInstance().request(batteryIcon.toString());		
	}

	public void setStatusBar(StatusBar progressHandler) {
		this.progressHandler = progressHandler;
	}
	
	/**
	 * Stores host-supplied buttons by numeric code; any code other than the five listed is
	 * ignored. Only customButton1 is used, during first-time setup in prepareEditor, so it must be
	 * set before that call to be bound to the text fields.
	 */
	public void setButton(int code, JButton button) {
		if (code == 17) this.customButton1 = button;
		else if (code == 23) this.customButton2 = button;
		else if (code == 47) this.customButton3 = button;
		else if (code == 103) this.customButton4 = button;
		else if (code == 111) this.customButton5 = button;
	}

	/**
	 * Toggles every tab panel recursively, then calls updateButtons. That returns the toolbar
	 * buttons to their selection- and mode-based states instead of leaving them all on the blanket
	 * flag. Any exception is dropped and the call returns normally.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		try {
			ImageUtil.setEnabledRecursive(this.batteryPanel, enabled);
			ImageUtil.setEnabledRecursive(this.dataSheetPanel, enabled);
			ImageUtil.setEnabledRecursive(this.photoPanel, enabled);
			ImageUtil.setEnabledRecursive(this.purchasePanel, enabled);
			ImageUtil.setEnabledRecursive(this.commentPanel, enabled);
			ImageUtil.setEnabledRecursive(this.lifecyclePanel, enabled);
			updateButtons();
		}
		// swallow
		catch (Exception ex) {}
	}
	
	/**
	 * Collects every component of the panel into a fresh componentList, lets SearchHighlighter
	 * mark the ones matching prefix, and returns the list's size after marking. It must be
	 * followed by releaseComponents with the same prefix to undo the marks.
	 */
	public int countMatching(String prefix) {
		componentList = new Vector(0);
		ImageUtil.collectComponents(this, componentList, null);
		SearchHighlighter.markMatching(componentList, prefix);
		return componentList.size();
	}
	
	/**
	 * Undoes countMatching: it unmarks with the same prefix, then empties and drops the list.
	 * Calling it without a preceding countMatching fails on the null list.
	 */
	public void releaseComponents(String prefix) {
		SearchHighlighter.unmarkMatching(componentList, prefix);
		this.componentList.removeAllElements();
		this.componentList = null;
	}

	/**
	 * Pairs each tab title with its content panel by index, so the indices must follow the addTab
	 * order in createComponents: battery, data sheet, purchase, comment, lifecycle. The first four
	 * map to the inner panels, not to the scroll panes that are actually added as tabs.
	 */
	public OrderedHashtable createTabMap() {
		OrderedHashtable tabMap = new OrderedHashtable(3);
		tabMap.put(this.tabbedPane.getTitleAt(0), this.batteryPanel);
		tabMap.put(this.tabbedPane.getTitleAt(1), this.dataSheetPanel);
		tabMap.put(this.tabbedPane.getTitleAt(2), this.purchasePanel);
		tabMap.put(this.tabbedPane.getTitleAt(3), this.commentPanel);
		tabMap.put(this.tabbedPane.getTitleAt(4), this.lifecyclePanel);
		return EditorSupport.mapTabs(tabMap, new Hashtable(1));
	}
	
	/**
	 * Validates params, builds and wires the widgets on the first call only, and starts the busy
	 * indicator that closeRecord stops. Example: mode 2 with a map lacking PARAM_MYID throws
	 * IllegalArgumentException, and so does a connector that is invalid or not connected, or
	 * params that are not a Hashtable. A cast failure on a map value is caught and treated the
	 * same way.
	 */
	public Component prepareEditor(Object params, int mode) {
		boolean paramsValid = true;
		if (params instanceof Hashtable)
			try {
				this.mode = mode;
				Hashtable map = (Hashtable)params;
				this.myId = (String)map.get(BatteryEditorPanel.paramMyIdKey);
				if (this.myId == null && this.mode != 1/*ADD*/ ) paramsValid = false;
				this.connector = (DbConnection)map.get(BatteryEditorPanel.paramConnectorKey);
				if (this.connector == null || !this.connector.isValid() || !this.connector.isConnected()) paramsValid = false;
			}
			catch (Exception ex) {
				ex.printStackTrace();
				paramsValid = false;
			}
		else paramsValid = false;
		if (!paramsValid) throw new IllegalArgumentException("Parameter params is invalid, call createParams() properly first");
		// One-time setup. It creates the widgets, localizes the tab titles by index in addTab
		// order, installs validators, fills the fixed combos and registers listeners. Later calls
		// for other records reuse all of it.
		if (!initialized) {
			createComponents();
			tabbedPane.setTitleAt(0, AppCore.getText(this.getClass(), "TAB_BATTERY"));
			tabbedPane.setTitleAt(1, AppCore.getText(this.getClass(), "TAB_DATA"));
			tabbedPane.setTitleAt(2, AppCore.getText(this.getClass(), "TAB_PURCHASE"));
			tabbedPane.setTitleAt(3, AppCore.getText(this.getClass(), "TAB_COMMENT"));
			tabbedPane.setTitleAt(4, AppCore.getText(this.getClass(), "TAB_PHASES"));
			
			labelMYID_I18N.setLabelFor(this.idValueLabel);
			labelMYPHOTO_I18N.setLabelFor(this.labelPreview_I18N);
			// Placeholder text kept in ADD and COPY. In EDIT and VIEW, loadRecord replaces it with
			// the stored MYID.
			idValueLabel.setText(AppCore.getText(BatteryEditorPanel.class,"AUTO_INCREMENT"));
			// Validation ranges: year is an integer from 1900 to 2050, voltage and capacity are
			// decimals from 0 to 100000, charge hours are integers from 0 to 1000, and charge
			// currents are integers from 0 to 10000. saveRecord still stores voltage, capacity or
			// price of zero or less as NULL.
			ImageUtil.setDecimalsAllowed(this.yearField, false);
			ImageUtil.installRangeValidator(this.yearField, RangeValidator.of(Integer.valueOf(1900), Integer.valueOf(2050)));
			ImageUtil.installRangeValidator(this.voltageField, RangeValidator.of(Double.valueOf(0), Double.valueOf(100000)));
			ImageUtil.installRangeValidator(this.capacityField, RangeValidator.of(Double.valueOf(0), Double.valueOf(100000)));
			ImageUtil.setDecimalsAllowed(this.stdChargeHField, false);
			ImageUtil.installRangeValidator(this.stdChargeHField, RangeValidator.of(Integer.valueOf(0), Integer.valueOf(1000)));
			ImageUtil.setDecimalsAllowed(this.stdChargeMaField, false);
			ImageUtil.installRangeValidator(this.stdChargeMaField, RangeValidator.of(Integer.valueOf(0), Integer.valueOf(10000)));
			ImageUtil.setDecimalsAllowed(this.fstChargeHField, false);
			ImageUtil.installRangeValidator(this.fstChargeHField, RangeValidator.of(Integer.valueOf(0), Integer.valueOf(1000)));
			ImageUtil.setDecimalsAllowed(this.fstChargeMaField, false);
			ImageUtil.installRangeValidator(this.fstChargeMaField, RangeValidator.of(Integer.valueOf(0), Integer.valueOf(10000)));
			AppCore.getTextCount(this, BatteryEditorPanel.class);

			// Fixed choice lists for row state, warranty and currency. warrantyCombo and
			// currencyCombo may later receive a stored selection in configureUnit.
			ComboUtil.fillRowStates(this.rowStateCombo, null, 7);
			ComboUtil.fillWarranties(this.warrantyCombo, null, true);
			ComboUtil.fillCurrencies(this.currencyCombo, null, true);			

			// collect the text and history fields of all tabs
			Vector v = new Vector(0);
			// Gathers the JTextFields and HistoryFields of each tab; the purchase, comment and
			// lifecycle panels contribute only JTextFields. The loop below casts anything that is
			// not a JTextField to HistoryField, so only these two types may be collected.
			ImageUtil.collectComponents(this.batteryPanel, v, javax.swing.JTextField.class.getName());
			ImageUtil.collectComponents(this.batteryPanel, v, HistoryField.class.getName());
			ImageUtil.collectComponents(this.dataSheetPanel, v, javax.swing.JTextField.class.getName());
			ImageUtil.collectComponents(this.dataSheetPanel, v, HistoryField.class.getName());
			ImageUtil.collectComponents(this.purchasePanel, v, javax.swing.JTextField.class.getName());
			ImageUtil.collectComponents(this.commentPanel, v, javax.swing.JTextField.class.getName());
			ImageUtil.collectComponents(this.lifecyclePanel, v, javax.swing.JTextField.class.getName());
			for (Iterator iterator = v.iterator(); iterator.hasNext();) {
				Component element = (Component) iterator.next();
				if (element instanceof javax.swing.JTextField) ImageUtil.decorateTextField((javax.swing.JTextField)element);
				else ImageUtil.decorateTextField(((HistoryField)element).getTextField());
			}
			
			// When the host supplied customButton1, binds it to an array of text fields built in
			// the same order as v, using the inner text field of each HistoryField.
			if (this.customButton1 != null) {
				int size = v.size();
				JTextField[] jtfs = new JTextField[size];
				for (int i=0; i < size; i++)
					if (v.elementAt(i) instanceof JTextField) jtfs[i] = (JTextField)v.elementAt(i);
					else jtfs[i] = ((HistoryField)v.elementAt(i)).getTextField();
				ImageUtil.bindButton(this.customButton1, jtfs);
			}

			ImageUtil.adjustLabels(new Component[] {
					this.labelMYBAID_I18N,this.labelFstCharging_I18N,this.labelMYCOMMENT_I18N
					});
			
			// Each toolbar button reports to actionPerformed, which hands the event to
			// MainActionTask through the event queue.
			buttonAddBatt_I18N.addActionListener(this);
			buttonEditBatt_I18N.addActionListener(this);
			buttonViewBatt_I18N.addActionListener(this);
			buttonCopyBatt_I18N.addActionListener(this);
			buttonAddOrg_I18N.addActionListener(this);
			buttonEditOrg_I18N.addActionListener(this);
			buttonViewOrg_I18N.addActionListener(this);
			buttonCopyOrg_I18N.addActionListener(this);
			buttonAddDeal_I18N.addActionListener(this);
			buttonEditDeal_I18N.addActionListener(this);
			buttonViewDeal_I18N.addActionListener(this);
			buttonCopyDeal_I18N.addActionListener(this);
			buttonOpenFile_I18N.addActionListener(this);
			buttonClearPreview_I18N.addActionListener(this);
			
			// Tab changes, selection changes in the three lookup combos, and focus events on the
			// order date field each go to a separate helper constructed with this panel.
			tabbedPane.addChangeListener(new ChangeHandler(this));
			RefreshActionListener refreshActionListener = new RefreshActionListener(this);
			batteryCombo.addActionListener(refreshActionListener);
			manufacturerCombo.addActionListener(refreshActionListener);
			dealerCombo.addActionListener(refreshActionListener);
			
			orderDateField.addFocusListener(new ExpiryDateFocusListener(this));
			
			// initTable configures the table's columns, actions and renderers. initTableSource
			// then attaches the database model, but only when none is present yet.
			initTable();
			initTableSource();
			
			// only on very first run
			initialized = true;
			// apply a configuration handed in before initialization
			if (this.unitConfig != null) {
				// Replays the configuration that configureUnit stored earlier. initialized is
				// already true, so this time the call reaches the table and combos instead of
				// returning early.
				this.configureUnit(this.unitId, this.unitConfig);
			}
		}
		// Started here and stopped in the finally block of closeRecord, so the host must call
		// closeRecord after each prepareEditor for the indicator to clear.
		if (this.progressHandler != null) {
			this.progressHandler.getProgressPanel().getProgressBar().setIndeterminate(true);
			this.progressHandler.showMessage(AppCore.getText(BatteryEditorPanel.class,"LOADING"), MessageLevel.BUSY);
		}
		return this;
	}

	/**
	 * Fills all lookup lists, opens the record's connection and result set, refreshes the
	 * lifecycle table, and binds the four form panels to the result set. This panel is removed as
	 * a batteryCombo listener so that refilling the combo fires no listed-battery actions;
	 * closeRecord adds it back. Only closeRecord ever adds it, so the first load removes nothing,
	 * and each later cycle removes the one added before, keeping a single registration.
	 */
	public void loadData(Object params) {
		this.batteryCombo.removeActionListener(this);
		try {
			// -1 means no preselection in the listed-battery combo and in both organization
			// combos.
			loadBatteryList(-1);
			loadManufacturerLists(-1,-1);
			loadSizeChoices();
			loadIecChoices();
			loadSizeOtherChoices();
			loadCellTypeChoices();
			loadCapacityUnitChoices();
			// Cleared before refilling, because loadData runs once per record while the combo
			// itself persists.
			this.rechargeableCombo.removeAllItems();
			ComboUtil.fillBoolean(this.rechargeableCombo, null, true);
		
			// reuse one connection only
			this.connection = this.connector.getDatabase().openConnection(this.connector,this.connector.getDatabaseName());
			if (this.mode == 1/*ADD*/) // entries left by an Add that was cancelled belong to no battery
				try (PreparedStatement drop = this.connection.prepareStatement(AppCore.getDbTextOptional(getClass(), "DROP_QUERY", this.connector, true))) {
					// Parameter 1 is the same -1 placeholder id. try-with-resources closes the
					// statement even if the update throws; the exception then reaches the outer
					// catch and the rest of the load is skipped.
					drop.setInt(1, -1);
					drop.executeUpdate();
				}
			
			// ADD queries id "-1" to get an empty, updatable result set that saveRecord can move
			// to its insert row. VIEW opens it read-only; the other modes open it updatable so
			// saveRecord can update in place.
			this.resultSet = BatteryQueries.queryMyBatteriesByMyId(this.connector,this.connection, new String[]{ this.mode == 1/*ADD*/? "-1" : this.myId }, 7, this.mode == 4/*VIEW*/? ResultSet.CONCUR_READ_ONLY:ResultSet.CONCUR_UPDATABLE);

			// The lifecycle rows are loaded before the form binding, so the table is filled even
			// if binding later throws.
			refreshLifecycle();
			
			// The binder is named after the simple class name. The lifecycle panel is left out;
			// its table reads through its own data model.
			this.recordManager = new RecordBinder(getClass().getSimpleName());
			this.recordManager.bind(this.connector, this.resultSet, new Container[] {this.batteryPanel, this.dataSheetPanel, this.purchasePanel, this.commentPanel});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Loads only the first row of the result set into the form. ADD skips all of it and returns
	 * true, and a missing row also returns true with an empty form. The binder fills the bound
	 * widgets, and the unbound columns follow by hand. Any exception from the binder or the result
	 * set returns false.
	 */
	public boolean loadRecord(Object params) {
		boolean result = true;
		try {
			if (this.mode != 1/*ADD*/)
				if (this.resultSet.next()) {
					result = this.recordManager.loadRecord(this.resultSet);
					// COPY keeps the AUTO_INCREMENT placeholder, since saveRecord generates a
					// fresh id for the copy.
					if(this.mode != 3/*COPY*/)
						this.idValueLabel.setText( this.resultSet.getString("MYID").trim());
					// The changed stamp is shown only when both timestamp and user are present.
					// The created pair gets no such check, so MYCRUSER must be non-null, or trim
					// throws and loadRecord returns false.
					if (this.resultSet.getObject("MYCHANGED") != null && this.resultSet.getString("MYCHUSER") != null) {
						this.changedStamp.setTimestamp(this.resultSet.getTimestamp("MYCHANGED"));
						this.changedStamp.setUser(this.resultSet.getString("MYCHUSER").trim());
					}
					this.createdStamp.setTimestamp(this.resultSet.getTimestamp("MYCREATED"));
					this.createdStamp.setUser(this.resultSet.getString("MYCRUSER").trim());
					// getDouble returns 0 for SQL NULL, so NULL and non-positive values both show
					// as an empty field. Example: 1.2 shows "1.2", NULL shows "".
					double db = this.resultSet.getDouble("MYVOLTAGE");
					this.voltageField.setText(db > 0? String.valueOf(db) : "");
					db = this.resultSet.getDouble("MYCAPACITY");
					this.capacityField.setText(db > 0? String.valueOf(db) : "");
					// Photo errors are printed and skipped so the rest of the record still loads.
					// modified=false keeps a freshly loaded photo from counting as a change.
					try {
						byte[] data = this.connector.readBlob(this.resultSet, "MYPHOTO");
						if (data != null && data.length >= 1) {
							String name = this.resultSet.getString("MYPHOTONAME");
							this.setPhoto(new ByteArrayInputStream(data), name, false);
						}
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
					
					// Dates are set only when present; a NULL leaves the date field as it was.
					Date date = this.resultSet.getDate("MYORDERDATE");
					if (date != null) orderDateField.setDate(date);
					date = this.resultSet.getDate("MYWARRANTY"); 
					if (date != null) warrantyDateField.setDate(date);

					// Price follows the voltage rule: NULL or zero shows as empty.
					db = this.resultSet.getDouble("MYPRICE");
					this.priceField.setText(db > 0? String.valueOf(db) : "");
					
					// getInt returns 0 for SQL NULL, so after any loaded row linkedBatteryId is
					// not -1. closeRecord then calls loadLinkedBattery, which works from the
					// combo's selection.
					this.linkedBatteryId = this.resultSet.getInt("MYBAID");
				}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			result = false;
		}
		return result;
	}
	
	/**
	 * Completes the binder's load, then fills still-empty fields from the selected listed battery
	 * without overwriting loaded values. The finally block always clears the busy indicator and
	 * re-registers this panel on batteryCombo. User selections therefore reach actionPerformed
	 * even after a failed load.
	 */
	public boolean closeRecord(Object params) {
		boolean result = true;
		try {
			if (this.mode != 1/*ADD*/) {
				result = this.recordManager.finishLoad(this.resultSet);
				this.recordManager.endLoad();
				if (this.linkedBatteryId != -1) loadLinkedBattery(false);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			result = false;
		}
		finally {
			if (this.progressHandler != null) {
				this.progressHandler.showMessage("", MessageLevel.NONE);
				this.progressHandler.getProgressPanel().getProgressBar().setIndeterminate(false);
			}
			this.batteryCombo.addActionListener(this);
		}
		return result;
	}

	public void onOpen( Object params) {
		// New and copied records open on the first tab. Focus then goes to the selected tab's
		// first field; the purchase and lifecycle tabs get no focus target.
		if (this.mode == 1/*ADD*/ || this.mode == 3/*COPY*/) this.tabbedPane.setSelectedComponent(this.batteryScroll);
		focusActiveField();
	}
	
	/**
	 * Writes the form into the result set, then inserts or updates the row. ADD and COPY move to
	 * the insert row first and receive a generated MYID and a created stamp; the other modes
	 * receive a changed stamp and update in place. On success the status text is cleared. On any
	 * exception changedFields is emptied, false is returned and ERROR_SAVE is shown.
	 */
	public boolean saveRecord(Object params, Properties changedFields) {
		if (this.progressHandler != null) {
			this.progressHandler.getProgressPanel().getProgressBar().setIndeterminate(true);
			this.progressHandler.showMessage(AppCore.getText(BatteryEditorPanel.class,"SAVING"), MessageLevel.BUSY);
		}
		boolean result = false;
		try {
			if (this.mode == 1/*ADD*/ || mode == 3/*COPY*/)
				this.resultSet.moveToInsertRow();
			// clear values inherited from the linked battery before binding row data
			clearMatchingFields();
			// clearMatchingFields empties the widgets themselves. Values equal to the listed
			// battery are therefore stored as empty and also disappear from the open form.
			result = this.recordManager.storeRecord(this.resultSet);
			this.recordManager.endStore();
			if (result) {
				int id = -1;
				if (this.mode == 1/*ADD*/ || this.mode == 3/*COPY*/) {
					// The id comes from the connector's generator for MYBATTERY. After the insert,
					// ADD passes the same id to LINK_QUERY.
					id = this.connector.generateId(this.connector.getQualifiedTableName("MYBATTERY"),"MYBATTERY");
					this.resultSet.updateInt("MYID", id);
				}
				// update data outside recordManager
				if (this.photoChanged || this.mode == 1/*ADD*/ || this.mode == 3/*COPY*/)
					if (this.photoData != null && this.photoName != null) {
						// Photo columns are written only when the photo changed or the row is new.
						// Example: an edit that never touched the photo leaves both columns alone,
						// while an ADD without a photo writes a NULL blob and an empty name.
						this.connector.writeBlob(this.resultSet, "MYPHOTO", this.photoData);
						this.resultSet.updateString("MYPHOTONAME", this.photoName);
					}
					else {
						// set NULL if removed
						this.resultSet.updateObject("MYPHOTO", null);
						this.resultSet.updateString("MYPHOTONAME", "");
					}
				// Audit columns: updates set the changed time and user, inserts set the created
				// time and user, and inserts leave the changed pair unset.
				if (this.mode != 1/*ADD*/ && this.mode != 3/*COPY*/) this.resultSet.updateTimestamp("MYCHANGED", new Timestamp( new java.util.Date().getTime()));
				if (this.mode != 1/*ADD*/ && this.mode != 3/*COPY*/) this.resultSet.updateString("MYCHUSER", this.connector.getUserName());
				if (this.mode == 1/*ADD*/ || this.mode == 3/*COPY*/) this.resultSet.updateTimestamp("MYCREATED", new Timestamp( new java.util.Date().getTime()));
				if (this.mode == 1/*ADD*/ || this.mode == 3/*COPY*/) this.resultSet.updateString("MYCRUSER", this.connector.getUserName());
				// Text that is empty, unparsable, zero or negative is stored as NULL; -1 is the
				// value kept when parsing fails. Example: "abc" and "0" both give NULL, while
				// "1.5" gives 1.5. Capacity and price follow the same rule.
				double db = -1.0d;
				try {db = Double.parseDouble(this.voltageField.getText());} catch (Exception ex) {}
				if (db <= 0d) this.resultSet.updateObject("MYVOLTAGE",null);
				else this.resultSet.updateDouble("MYVOLTAGE",db);
				db = -1.0d;
				try {db = Double.parseDouble(this.capacityField.getText());} catch (Exception ex) {}
				if (db <= 0d) this.resultSet.updateObject("MYCAPACITY",null);
				else this.resultSet.updateDouble("MYCAPACITY",db);
				
				java.util.Date date = null;
				// A date field that throws or returns null stores NULL; otherwise its time is
				// converted to java.sql.Date.
				try {date = this.orderDateField.getDate();} catch (Exception ex) {}
				if (date == null) this.resultSet.updateObject("MYORDERDATE", null);
				else this.resultSet.updateDate("MYORDERDATE", new Date(date.getTime()));
				date = null;
				try {date = this.warrantyDateField.getDate();} catch (Exception ex) {}
				if (date == null) this.resultSet.updateObject("MYWARRANTY", null);
				else this.resultSet.updateDate("MYWARRANTY", new Date(date.getTime()));
				
				db = -1.0d;
				try {db = Double.parseDouble(this.priceField.getText());} catch (Exception ex) {}
				if (db <= 0d) this.resultSet.updateObject("MYPRICE",null);
				else this.resultSet.updateDouble("MYPRICE",db);
				// Runs after the hand-written columns and before the insert or update.
				// changedFields belongs to the caller and is emptied on failure.
				DbUtil.writeProperties(this.resultSet, changedFields, this.connector);
				if (this.mode == 1/*ADD*/ || this.mode == 3/*COPY*/) this.connector.insertRow(this.resultSet); // insert row
				else this.connector.updateRow(resultSet); // update row
				if (this.mode == 1/*ADD*/) // link the lifecycle entries added before the battery had its id
					try (PreparedStatement link = this.connection.prepareStatement(AppCore.getDbTextOptional(getClass(), "LINK_QUERY", this.connector, true))) {
						// Only ADD runs LINK_QUERY; COPY does not.
						link.setInt(1, id);
						link.executeUpdate();
					}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			changedFields.clear();
			result = false;
		}
		finally {
			if (this.progressHandler != null) {
				this.progressHandler.getProgressPanel().getProgressBar().setIndeterminate(false);
				if(result)
					this.progressHandler.showMessage("", MessageLevel.NONE);
				else {
					String msg = AppCore.getText(BatteryEditorPanel.class, "ERROR_SAVE");
					this.progressHandler.showMessage(msg, MessageLevel.ERROR);						
				}
			}
		}
		return result;
	}

	public void release(Object params) {
		// Resets the row-state combo to its first entry, then closes both result sets before their
		// connections, with the main connection last.
		this.rowStateCombo.setSelectedIndex(0);
		DbUtil.closeResultSet(this.resultSet);
		DbUtil.closeResultSet(this.linkedBatteryResultSet);
		DbUtil.closeConnection(this.linkedBatteryConnection);
		DbUtil.closeConnection(this.connection);
	}
	
	public void clearForm(Object params) {
		// Empties the collected text and history fields, the comment, the id label, both stamps
		// and the photo state. It also forgets the linked battery and refreshes the lifecycle
		// table. Combos are not in the collected set and keep their selections.
		Vector v = new Vector(0);
		ImageUtil.collectComponents(this.batteryPanel, v, javax.swing.JTextField.class.getName());
		ImageUtil.collectComponents(this.batteryPanel, v, HistoryField.class.getName());
		ImageUtil.collectComponents(this.dataSheetPanel, v, javax.swing.JTextField.class.getName());
		ImageUtil.collectComponents(this.dataSheetPanel, v, HistoryField.class.getName());
		ImageUtil.collectComponents(this.purchasePanel, v, javax.swing.JTextField.class.getName());
		ImageUtil.collectComponents(this.commentPanel, v, javax.swing.JTextField.class.getName());
		ImageUtil.collectComponents(this.lifecyclePanel, v, javax.swing.JTextField.class.getName());
		for (Iterator iterator = v.iterator(); iterator.hasNext();) {
			Component element = (Component) iterator.next();
			if (element instanceof javax.swing.JTextField) ((javax.swing.JTextField)element).setText("");
			else ((HistoryField)element).setText("");
		}
		this.commentArea.setText("");
		this.idValueLabel.setText(AppCore.getText(BatteryEditorPanel.class,"AUTO_INCREMENT"));
		this.changedStamp.clear();
		this.createdStamp.clear();
		
		labelPreview_I18N.setIcon(null);
		labelPreview_I18N.setToolTipText(null);
		photoData = null;
		photoName = null;
		photoChanged = false;

		linkedBatteryId = -1; 
		this.lifecycleTable.refresh();
	}
	
	public void configureUnit(String id, ConfigStore config) {
		// Always stores id and config; before initialization that is all it does, and
		// prepareEditor replays the call later. Afterwards the panel joins the lifecycle toolbar's
		// action handlers, table settings load under id + ".tablePanelLifecycle", and three field
		// states load under their component-name keys.
		this.unitId = id;
		this.unitConfig = config;
		if (!this.initialized) {
			// keep config until prepareEditor()
			return;
		}
		this.lifecycleTable.getToolBar().addActionHandler(this);
		lifecycleTable.configureUnit(id + ".tablePanelLifecycle", config);
		ConfigBinder.load(id, config, categoryField, "historyField_MYCATEGORY");
		ConfigBinder.load(id, config, warrantyCombo, "comboBoxWarranty");
		ConfigBinder.load(id, config, currencyCombo, "comboBox_MYCURRENCY");
	}
	
	public void storeUnit(String id, ConfigStore config) {
		// Saves the same four settings under the same keys that configureUnit reads, so the two
		// key lists must change together.
		lifecycleTable.storeUnit(id + ".tablePanelLifecycle", config);
		ConfigBinder.store(id, config, categoryField, "historyField_MYCATEGORY");
		ConfigBinder.store(id, config, warrantyCombo, "comboBoxWarranty");
		ConfigBinder.store(id, config, currencyCombo, "comboBox_MYCURRENCY");
	}
	
	/**
	 * Registry callbacks required by ConfigurableUnit; nothing happens here.
	 */
	public void unitRegistered(UnitRegistry unit, String id) { ; }
	public void unitUnregistered(UnitRegistry unit, String id) { ; }

	protected void focusActiveField() {
		// Requests focus for the first input of the selected tab. Tabs are compared against the
		// scroll panes added in createComponents; the lifecycle tab is compared against
		// lifecyclePanel itself and gets no focus target.
		if (this.tabbedPane.getSelectedComponent() == this.batteryScroll)
			new FocusRequester(this.nameField);
		else if (this.tabbedPane.getSelectedComponent() == this.dataSheetScroll)
			new FocusRequester(this.sizeField);
		else if (this.tabbedPane.getSelectedComponent() == this.commentScroll)
			new FocusRequester(this.commentArea);
		else if (this.tabbedPane.getSelectedComponent() == this.lifecyclePanel) {
		}
	}
	
	
	protected void loadBatteryList(int selectedId) {
		// Refills batteryCombo from QUERY_BATTERY_ALL, with %rowstates% replaced by
		// DbUtil.rowStates(3). The pattern (%rowstates%) is a regex whose group matches the
		// literal text, so every occurrence is replaced. Example: selectedId 42 preselects item
		// "42", while -1 passes null and preselects nothing.
		batteryCombo.removeAllItems();
		
		String query = AppCore.getDbTextOptional(BatteryQueries.class,"QUERY_BATTERY_ALL",this.connector, true).replaceAll("(%rowstates%)", DbUtil.rowStates( 3 ) );
		ComboUtil.fillFromQuery(this.batteryCombo, this.connector, this.connector.getDatabase(), query , selectedId != -1 ? String.valueOf( selectedId ) : null, true, false);
	}
	
	protected void loadManufacturerLists(int selectedId,int selectedId2) {
		// One organization query fills both combos, so manufacturers and dealers choose from the
		// same list; each combo gets its own preselection id.
		manufacturerCombo.removeAllItems();
		dealerCombo.removeAllItems();
		
		String query = AppCore.getDbTextOptional(OrganizationDao.class,"QUERY_ORGANIZATION_ALL",this.connector, true).replaceAll("(%rowstates%)", DbUtil.rowStates( 3 ) );
		ComboUtil.fillFromQuery(this.manufacturerCombo, this.connector, this.connector.getDatabase(), query , selectedId != -1 ? String.valueOf( selectedId ) : null, true, false);
		ComboUtil.fillFromQuery(this.dealerCombo, this.connector, this.connector.getDatabase(), query , selectedId2 != -1 ? String.valueOf( selectedId2 ) : null, true, false);
}
	
	protected void loadSizeChoices() {
		// Each choice loader blanks the HistoryField's text and suggestion items before filling
		// them from its own query, so a reload never keeps suggestions from the previous record.
		sizeField.setText((String)null);
		sizeField.setItems(new String[] {});
		
		String query = AppCore.getDbTextOptional(BatteryQueries.class,"QUERY_SIZE_ALL",this.connector, true).replaceAll("(%rowstates%)", DbUtil.rowStates( 3 ) );
		ComboUtil.fillHistory(this.sizeField, this.connector, this.connector.getDatabase(), query, true, false);
	}
	
	protected void loadIecChoices() {
		iecField.setText((String)null);
		iecField.setItems(new String[] {});
		
		String query = AppCore.getDbTextOptional(BatteryQueries.class,"QUERY_IEC_ALL",this.connector, true).replaceAll("(%rowstates%)", DbUtil.rowStates( 3 ) );
		ComboUtil.fillHistory(this.iecField, this.connector, this.connector.getDatabase(), query, true, false);
	}
	
	protected void loadSizeOtherChoices() {
		sizeOtherField.setText((String)null);
		sizeOtherField.setItems(new String[] {});
		
		String query = AppCore.getDbTextOptional(BatteryQueries.class,"QUERY_SIZE_OTHER_ALL",this.connector, true).replaceAll("(%rowstates%)", DbUtil.rowStates( 3 ) );
		ComboUtil.fillHistory(this.sizeOtherField, this.connector, this.connector.getDatabase(), query, true, false);
	}
	
	protected void loadCellTypeChoices() {
		cellTypeField.setText((String)null);
		cellTypeField.setItems(new String[] {});
		
		String query = AppCore.getDbTextOptional(BatteryQueries.class,"QUERY_CELLTYPE_ALL",this.connector, true).replaceAll("(%rowstates%)", DbUtil.rowStates( 3 ) );
		ComboUtil.fillHistory(this.cellTypeField, this.connector, this.connector.getDatabase(), query, true, false);
	}
	
	protected void loadCapacityUnitChoices() {
		capacityUnitField.setText((String)null);
		capacityUnitField.setItems(new String[] {});
		
		String query = AppCore.getDbTextOptional(BatteryQueries.class,"QUERY_CAPAUNIT_ALL",this.connector, true).replaceAll("(%rowstates%)", DbUtil.rowStates( 3 ) );
		ComboUtil.fillHistory(this.capacityUnitField, this.connector, this.connector.getDatabase(), query, true, false);
	}
	
	protected void setPhoto(InputStream is, String name, boolean modified) {
		// Reads the whole stream into photoData in 1 KB chunks and shows it scaled in the preview
		// label. Success needs an icon whose width and height are not -1, which ImageIcon reports
		// for data it cannot load; the early return then skips the failure path. The stream is
		// closed in every case. On failure, data, name and preview are cleared and OPEN_FAILED
		// shows for 15 seconds; photoChanged stays true if it already was or if modified is true.
		try {
			byte[] buffer = new byte[1024];
			int read = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while ((read = is.read(buffer)) != -1) baos.write(buffer, 0, read);
			baos.flush();
			this.photoData = baos.toByteArray();
			ImageIcon image = ImageUtil.createIcon(this.photoData);
			if (image != null && image.getIconWidth() != -1 && image.getIconHeight() != -1) { 
				Dimension size = this.labelPreview_I18N.getSize();
				// Scaled to the label's current size minus 5 pixels each way. Example: a 205x155
				// label gives a 200x150 bound.
				Image scaled = ImageUtil.scaleImage(image.getImage(), this, size.width-5, size.height-5);
				this.labelPreview_I18N.setIcon(new ImageIcon(scaled));
				this.photoName = name;
				this.photoChanged = modified;
				String tooltip = AppCore.getTextWithArgs(BatteryEditorPanel.class, "TOOLTIP_PREVIEW", new String[] {"(%width%)","(%height%)","(%name%)"}, new String[] {String.valueOf( image.getIconWidth() ), String.valueOf( image.getIconHeight() ), String.valueOf( this.photoName )});
				this.labelPreview_I18N.setToolTipText(tooltip);
				// Clearing the text removes the placeholder tip set in createComponents once an
				// image is shown.
				this.labelPreview_I18N.setText(null);
				return;
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			try {
				is.close();
			} catch (Exception ex) { }
		}
		this.photoChanged = modified || this.photoChanged;
		this.photoData = null;
		this.photoName = null;
		this.labelPreview_I18N.setIcon(null);
		this.labelPreview_I18N.setToolTipText(null);
		String msg = AppCore.getText(BatteryEditorPanel.class, "OPEN_FAILED");
		this.progressHandler.showTimedMessage(msg, MessageLevel.ERROR, 15000);
	}

	protected void updateButtons() {
		// Derives each toolbar's enabled state from its combo's selected ComboItem value and the
		// mode. A null selection, a non-ComboItem or a non-numeric value gives -1, meaning nothing
		// is selected. VIEW disables add, edit and copy but keeps view. Example: dealer value "12"
		// in VIEW leaves only the dealer view button enabled. The manufacturer buttons also follow
		// whether manufacturerCombo itself is enabled.
		int selectedId = -1;
		try {selectedId = Integer.parseInt(String.valueOf(((ComboItem)this.batteryCombo.getSelectedItem()).getValue()));}catch (Exception ex) { ; }
		boolean readonly = this.mode == 4/*VIEW*/;
		this.buttonAddBatt_I18N.setEnabled(!readonly);
		this.buttonEditBatt_I18N.setEnabled(selectedId != -1 && !readonly);
		this.buttonViewBatt_I18N.setEnabled(selectedId != -1);
		this.buttonCopyBatt_I18N.setEnabled(selectedId != -1 && !readonly);

		selectedId = -1;
		try {selectedId = Integer.parseInt(String.valueOf(((ComboItem)this.manufacturerCombo.getSelectedItem()).getValue()));}catch (Exception ex) { ; }
		boolean enabled = this.manufacturerCombo.isEnabled();		
		this.buttonAddOrg_I18N.setEnabled(enabled && !readonly);
		this.buttonEditOrg_I18N.setEnabled(selectedId != -1 && enabled && !readonly);
		this.buttonViewOrg_I18N.setEnabled(selectedId != -1 && enabled);
		this.buttonCopyOrg_I18N.setEnabled(selectedId != -1 && enabled && !readonly);

		selectedId = -1;
		try {selectedId = Integer.parseInt(String.valueOf(((ComboItem)this.dealerCombo.getSelectedItem()).getValue()));}catch (Exception ex) { ; }
		this.buttonAddDeal_I18N.setEnabled(!readonly);
		this.buttonEditDeal_I18N.setEnabled(selectedId != -1 && !readonly);
		this.buttonViewDeal_I18N.setEnabled(selectedId != -1);
		this.buttonCopyDeal_I18N.setEnabled(selectedId != -1 && !readonly);
	}

	protected void loadLinkedBattery(boolean overwrite) {
		// nothing to transfer in view mode
		if (this.mode == 4/*VIEW*/) return;
		int selectedId = -1;
		try {selectedId = Integer.parseInt(String.valueOf(((ComboItem)this.batteryCombo.getSelectedItem()).getValue()));}catch (Exception ex) { ; }
		if (selectedId != -1) {
			DbUtil.closeResultSet(this.linkedBatteryResultSet);
			DbUtil.closeConnection(this.linkedBatteryConnection);
			this.linkedBatteryResultSet = null;
			try {
				Connection connection = this.linkedBatteryConnection = this.connector.getDatabase().openConnection(this.connector,this.connector.getDatabaseName());
				this.linkedBatteryResultSet = BatteryQueries.queryBatteriesByBaid(this.connector,connection, new String[]{ String.valueOf(selectedId) }, 7, ResultSet.CONCUR_READ_ONLY);
				// Only the first row is used. If none comes back, the form is left unchanged and
				// no transfer message appears.
				if (this.linkedBatteryResultSet.next()) {
					// manufacturer
					if (overwrite || this.manufacturerCombo.getSelectedIndex()==0) this.manufacturerCombo.setSelectedItem( ComboUtil.findItem(this.manufacturerCombo, String.valueOf(this.linkedBatteryResultSet.getInt("BAOGID"))) );
					if (overwrite || this.id1Field.getText().trim().isEmpty()) this.id1Field.setText(this.linkedBatteryResultSet.getString("BAID1"));
					if (overwrite || this.id2Field.getText().trim().isEmpty()) this.id2Field.setText(this.linkedBatteryResultSet.getString("BAID2"));
					if (overwrite || this.urlField.getText().trim().isEmpty()) this.urlField.setText(this.linkedBatteryResultSet.getString("BAURL"));
					int value = this.linkedBatteryResultSet.getInt("BAYEAR");
					// Example: BAYEAR 0, which is also what getInt gives for SQL NULL, shows an
					// empty year, while 1999 shows "1999".
					if (overwrite || this.yearField.getText().trim().isEmpty()) this.yearField.setText(value >= 1 ? String.valueOf(value) : "");
					if (overwrite || this.sizeField.getText().trim().isEmpty()) this.sizeField.setText(this.linkedBatteryResultSet.getString("BASIZE"));
					if (overwrite || this.iecField.getText().trim().isEmpty()) this.iecField.setText(this.linkedBatteryResultSet.getString("BAIEC"));
					if (overwrite || this.sizeOtherField.getText().trim().isEmpty()) this.sizeOtherField.setText(this.linkedBatteryResultSet.getString("BASIZEOTHER"));
					if (overwrite || this.cellTypeField.getText().trim().isEmpty()) this.cellTypeField.setText(this.linkedBatteryResultSet.getString("BACELLTYPE"));
					
					if (overwrite || this.rechargeableCombo.getSelectedIndex()==0) this.rechargeableCombo.setSelectedItem( ComboUtil.findItem(this.rechargeableCombo, this.linkedBatteryResultSet.getString("BARECHARGEABLE")) );
					
					double db = this.linkedBatteryResultSet.getDouble("BAVOLTAGE");
					if (overwrite || this.voltageField.getText().trim().isEmpty()) this.voltageField.setText(db > 0? String.valueOf(db) : "");
					db = this.linkedBatteryResultSet.getDouble("BACAPACITY");
					if (overwrite || this.capacityField.getText().trim().isEmpty()) this.capacityField.setText(db > 0? String.valueOf(db) : "");
					
					if (overwrite || this.capacityUnitField.getText().trim().isEmpty()) this.capacityUnitField.setText(this.linkedBatteryResultSet.getString("BACAPAUNIT"));
					
					value = this.linkedBatteryResultSet.getInt("BASTDCHARGEH");
					if (overwrite || this.stdChargeHField.getText().trim().isEmpty()) this.stdChargeHField.setText(value >= 1? String.valueOf(value) : "");
					value = this.linkedBatteryResultSet.getInt("BASTDCHARGEMA");
					if (overwrite || this.stdChargeMaField.getText().trim().isEmpty()) this.stdChargeMaField.setText(value >= 1? String.valueOf(value) : "");
					value = this.linkedBatteryResultSet.getInt("BAFSTCHARGEH");
					if (overwrite || this.fstChargeHField.getText().trim().isEmpty()) this.fstChargeHField.setText(value >= 1? String.valueOf(value) : "");
					value = this.linkedBatteryResultSet.getInt("BAFSTCHARGEMA");
					if (overwrite || this.fstChargeMaField.getText().trim().isEmpty()) this.fstChargeMaField.setText(value >= 1? String.valueOf(value) : "");

					// The photo is taken over only when overwriting or when the form has none. If
					// the listed battery has no photo, the form's photo is cleared, and
					// photoChanged is set when one was there, so saveRecord writes the removal.
					if (overwrite || this.photoData == null) {
						byte[] data = this.connector.readBlob(this.linkedBatteryResultSet, "BAPHOTO");
						if (data != null && data.length >= 1) {
							String name = this.linkedBatteryResultSet.getString("BAPHOTONAME");
							this.setPhoto(new ByteArrayInputStream(data), name, false);
						}
						else {
							this.photoChanged = this.photoData != null;
							this.photoData = null;
							this.photoName = null;
							this.labelPreview_I18N.setIcon(null);
							this.labelPreview_I18N.setToolTipText(null);
						}
					}
					
					String msg = AppCore.getText(BatteryEditorPanel.class, "TRANSFER_FROM_BATTERY");
					this.progressHandler.showTimedMessage(msg, MessageLevel.NONE, 15000);
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Stored after the attempt whatever its outcome; errors during the transfer are only
		// printed.
		this.linkedBatteryId = selectedId;
		updateButtons();
	}

	/**
	 * clear field matching those from the linked battery
	 */
	protected void clearMatchingFields() {
		// Compares each field in its own try block, so one unreadable column does not stop the
		// rest. Nothing happens when no listed battery is selected or none was loaded. Text must
		// match exactly, so " AB" and "AB" differ. Matching combos reset to index 0, and matching
		// text fields become empty.
		int selectedId = -1;
		try {selectedId = Integer.parseInt(String.valueOf(((ComboItem)this.batteryCombo.getSelectedItem()).getValue()));}catch (Exception ex) { ; }
		if (!(selectedId == -1 || this.linkedBatteryResultSet == null)) {
			try {
				int value = this.linkedBatteryResultSet.getInt("BAOGID");
				ComboItem item = (ComboItem)this.manufacturerCombo.getSelectedItem();
				int selectedOgid = -1;
				// A null manufacturer item gives 0, and a non-numeric value leaves -1; either is
				// then compared with BAOGID.
				try {selectedOgid = item != null? Integer.parseInt(String.valueOf(item.getValue())) : 0;} catch (Exception ex) {}
				if (value == selectedOgid) this.manufacturerCombo.setSelectedIndex(0);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				if (this.id1Field.getText().equals(this.linkedBatteryResultSet.getString("BAID1"))) this.id1Field.setText("");
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				if (this.id2Field.getText().equals(this.linkedBatteryResultSet.getString("BAID2"))) this.id2Field.setText("");
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				if (this.urlField.getText().equals(this.linkedBatteryResultSet.getString("BAURL"))) this.urlField.setText("");
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				int year = this.linkedBatteryResultSet.getInt("BAYEAR");
				// Numbers are compared through their string form. Example: BAYEAR 1999 clears a
				// year field reading "1999". BAYEAR 0 is compared against "0", which the loaders
				// never write, so an empty field just stays empty.
				if (this.yearField.getText().equals(year != -1? String.valueOf(year) : "")) this.yearField.setText("");
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				if (this.sizeField.getText().equals(this.linkedBatteryResultSet.getString("BASIZE"))) this.sizeField.setText("");
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				if (this.iecField.getText().equals(this.linkedBatteryResultSet.getString("BAIEC"))) this.iecField.setText("");
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				if (this.sizeOtherField.getText().equals(this.linkedBatteryResultSet.getString("BASIZEOTHER"))) this.sizeOtherField.setText("");
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				if (this.cellTypeField.getText().equals(this.linkedBatteryResultSet.getString("BACELLTYPE"))) this.cellTypeField.setText("");
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				String recharge = this.linkedBatteryResultSet.getString("BARECHARGEABLE");
				Object selected = this.rechargeableCombo.getSelectedItem();
				// The selection may be a ComboItem, whose value is compared, or a plain String;
				// anything else compares as an empty string.
				String selectedRecharge = selected instanceof ComboItem? String.valueOf( ((ComboItem)selected).getValue() ) : selected instanceof String? (String)selected : "";
				if (recharge.equals(selectedRecharge)) this.rechargeableCombo.setSelectedIndex(0);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				double db = this.linkedBatteryResultSet.getDouble("BAVOLTAGE");
				// Doubles use String.valueOf as well: BAVOLTAGE 1.2 matches field text "1.2" but
				// not "1.20".
				if (this.voltageField.getText().equals(db != -1? String.valueOf(db) : "")) this.voltageField.setText("");
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				double db = this.linkedBatteryResultSet.getDouble("BACAPACITY");
				if (this.capacityField.getText().equals(db != -1? String.valueOf(db) : "")) this.capacityField.setText("");
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				if (this.capacityUnitField.getText().equals(this.linkedBatteryResultSet.getString("BACAPAUNIT"))) this.capacityUnitField.setText("");
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				int value = this.linkedBatteryResultSet.getInt("BASTDCHARGEH");
				if (this.stdChargeHField.getText().equals(value != -1? String.valueOf(value) : "")) this.stdChargeHField.setText("");
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				int value = this.linkedBatteryResultSet.getInt("BASTDCHARGEMA");
				if (this.stdChargeMaField.getText().equals(value != -1? String.valueOf(value) : "")) this.stdChargeMaField.setText("");
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				int value = this.linkedBatteryResultSet.getInt("BAFSTCHARGEH");
				if (this.fstChargeHField.getText().equals(value != -1? String.valueOf(value) : "")) this.fstChargeHField.setText("");
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				int value = this.linkedBatteryResultSet.getInt("BAFSTCHARGEMA");
				if (this.fstChargeMaField.getText().equals(value != -1? String.valueOf(value) : "")) this.fstChargeMaField.setText("");
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				// The photo counts as inherited when its name equals BAPHOTONAME; the bytes
				// themselves are not compared.
				if(this.photoName != null && this.photoName.equals(this.linkedBatteryResultSet.getString("BAPHOTONAME"))) {
					this.photoChanged = this.photoData != null;
					this.photoData = null;
					this.photoName = null;
					this.labelPreview_I18N.setIcon(null);
					this.labelPreview_I18N.setToolTipText(null);
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	protected void initTable() {
		// Sets up the lifecycle table once: title and icon, read-only cells, the action list, the
		// DELETE key, columns, renderers, the status bar and a selection listener.
		lifecycleTable.setTitle(AppCore.getText(BatteryEditorPanel.class,"TABLE_TITLE"));
		ImageIcon icon = (ImageIcon)ResourceManager.getInstance().request(recycleIcon.toString());
		lifecycleTable.setTitleIcon(icon);
		lifecycleTable.setTitleVisible(true);
		lifecycleTable.getTable().setRowHeightMode(-1);		
		lifecycleTable.setReadOnly(true);
		// The table's "cut" action key now runs DeleteAction.
		lifecycleTable.getTable().getActionMap().put("cut", new DeleteAction(this,"cut"));
		AllDeletedChecker checker = new AllDeletedChecker(this);
		ActionTable model = lifecycleTable.getTable();
		// These actions are later looked up by name: "Edit" becomes the default button, and
		// "Delete" supplies the DELETE key's command and is checked in deleteLifecycle. Edit,
		// View, Copy and Trash carry the selection rule "+". Delete takes it as a constructor
		// argument and is further filtered by AllDeletedChecker.
		model.setActions(new TableAction[] {
			new TableAction("Add", AppCore.getText(this.getClass(), "TOOLTIP_ADD") , AppCore.getText(this.getClass(), "POPUP_ADD")),
				new TableAction("Separator"),
				new TableAction("Edit", AppCore.getText(this.getClass(), "TOOLTIP_EDIT") , AppCore.getText(this.getClass(), "POPUP_EDIT")).withSelectionRule("+"),
				new TableAction("View", AppCore.getText(this.getClass(), "TOOLTIP_VIEW") , AppCore.getText(this.getClass(), "POPUP_VIEW")).withSelectionRule("+"),
				new TableAction("Copy", AppCore.getText(this.getClass(), "TOOLTIP_COPY") , AppCore.getText(this.getClass(), "POPUP_COPY")).withSelectionRule("+"),
				new TableAction("Separator"),
				new TableAction("Active", AppCore.getText(this.getClass(), "TOOLTIP_ACTIVE") , AppCore.getText(this.getClass(), "POPUP_ACTIVE")),
				new TableAction("Inactive", AppCore.getText(this.getClass(), "TOOLTIP_INACTIVE") , AppCore.getText(this.getClass(), "POPUP_INACTIVE")),
				new TableAction("Trash", AppCore.getText(this.getClass(), "TOOLTIP_TRASH") , AppCore.getText(this.getClass(), "POPUP_TRASH")).withSelectionRule("+"),
				new TableAction("Delete", AppCore.getText(this.getClass(), "TOOLTIP_DELETE") , null, "+", AppCore.getText(this.getClass(), "POPUP_DELETE")).withEnabledFilter(checker),
			});
		model.addActionHandler(this);
		KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0);
		// While the table has focus, the DELETE key sends the Delete button's action command to
		// actionPerformed, so the key takes the same path as the button.
		lifecycleTable.getTable().registerKeyboardAction(this, ((AbstractButton)model.getActionButton("Delete")).getActionCommand(), key, JComponent.WHEN_FOCUSED);
		
		// The renderers below are attached by the column names defined in columns.
		lifecycleTable.setColumns(BatteryEditorPanel.columns);
	    RowStateRenderer cellTableTypeRenderer = new RowStateRenderer();
	    lifecycleTable.setColumnRenderer("LIROWSTATE", cellTableTypeRenderer);
		
		// LIBEGIN values are read with the yyyy-MM-dd pattern and displayed as a full date, in the
		// locale named by the commons DATE_TIME_LOCALE text.
		Locale locale = new Locale(CommonsCore.getText(StatusBar.class, "DATE_TIME_LOCALE"));
		SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd");
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, locale);
		lifecycleTable.setColumnRenderer("LIBEGIN", new DateRenderer(timestampFormat, dateFormat));

		lifecycleTable.setDefaultButton((JButton)lifecycleTable.getTable().getActionButton("Edit"));
		RowFilterRenderer cellTableFaceRenderer = new RowFilterRenderer();
		cellTableFaceRenderer.setRowFilter( new RowStateFilter(this) );
		lifecycleTable.setColumnRenderer("LONAME", cellTableFaceRenderer);
		
        PhaseCellRenderer cellPhaseRenderer = new PhaseCellRenderer(lifecycleTable);		
        lifecycleTable.setColumnRenderer("LIPHASE", cellPhaseRenderer);
		
		// Uses progressHandler as it is at this moment. initTable runs only during the first
		// prepareEditor, so setStatusBar must be called before that.
		lifecycleTable.setStatusBar(progressHandler);
		// configure also selection change
		lifecycleTable.getTable().getSelectionModel().addListSelectionListener(new TableSelectionListener(this));
	}
	
	protected void initTableSource() {
		// Attaches the database-backed model only when connected and only if the table has none
		// yet, so repeated calls keep the existing model. CountQuery and DataQuery supply the row
		// count and the rows to DbTableDataModel.
		if (!connector.isConnected()) return;
		if (this.lifecycleTable.getDataModel() == null) {
			DataQuery dataSource = new DataQuery(this);
			CountQuery countSource = new CountQuery(this);
			TableDataModel model = new DbTableDataModel(connector, countSource,dataSource);
			ValueChangeHandler valueChangeHandler = new ValueChangeHandler(this);
			model.setRowMapper(new RowMapper(this,valueChangeHandler));
			lifecycleTable.setDataModel(model,null, null, false);
		}		
	}
		
	protected void changeLifecycle(char rowState) {
		// Sets the row state of all selected lifecycle rows in one transaction on a separate
		// connection, stamping LICHANGED and LICHUSER. If the transaction cannot begin, the
		// connection is closed and the method returns without a message. Example: selected rows
		// with LIID 3 and 7 give the clause "where LIID in (3,7)". endTransaction commits or rolls
		// back according to isOkay and restores the saved auto-commit; an exception there also
		// counts as failure.
		String database = this.connector.getDatabaseName();
		DelimitedList ids = null;
		Connection sharedConnection = this.connector.getDatabase().openConnection(this.connector,database);
		boolean isOkay = false;
		int selectionLength = 0;
		boolean origAutoCommit = true;
		try {
			origAutoCommit = DbUtil.beginTransaction(sharedConnection);
		} catch (Exception ex) {
			ex.printStackTrace();
			DbUtil.closeConnection(sharedConnection);
			sharedConnection = null;
			return;
		}
		try {
			ids = new DelimitedList(",");
			Object[][] selectedRows = this.lifecycleTable.getSelectedRows();
			selectionLength = selectedRows.length;
			for (Object[] objects : selectedRows) {
				// objects[0] is LIID because LIID is the first entry of columns.
				ids.add(String.valueOf(objects[0]));
			}
			String qWhere = "where LIID in ("+ids.toString()+ ')';
			String tableName = this.connector.getQualifiedTableName("LIFECYCLE");
			isOkay = DbUtil.updateRowState(sharedConnection, this.connector, tableName, "LIFECYCLE", "LIROWSTATE", rowState, qWhere, "LICHANGED",new java.util.Date(), "LICHUSER", this.connector.getUserName());
		}
		catch (Exception ex) {
		}
		try {DbUtil.endTransaction(sharedConnection, isOkay, origAutoCommit);} catch (Exception ex) { isOkay = false; }
		DbUtil.closeConnection(sharedConnection);			
		sharedConnection = null;
		// On success the changed row count shows for 5 seconds and the table reloads; otherwise
		// ERROR_CHANGE stays in the status bar.
		if (isOkay) {
			String msg = AppCore.getTextWithArgs(this.getClass(),  "SUCCESS_CHANGE", new String[] {"(%count%)"}, new String[] {String.valueOf( selectionLength)} );
			this.progressHandler.showTimedMessage(msg, MessageLevel.NONE, 5000);
			refreshLifecycle();
		}
		else {
			String msg = AppCore.getText(this.getClass(), "ERROR_CHANGE");
			progressHandler.showMessage(msg, MessageLevel.ERROR);										
		}
	}
	
	protected void refreshLifecycle() {
		// fire data manager refresh
		if (connector.isConnected()) {
			if (!lifecycleTable.isStarted()) {
				lifecycleTable.start();
			}
			lifecycleTable.refresh();
			RefreshMonitor tableProxy = lifecycleTable.getRefreshMonitor();
			if (tableProxy != null && (this.mode == 4/*VIEW*/ || this.mode == 3/*COPY*/)) {
				Thread refresher = new Thread(new RefreshStatusTask(this,tableProxy), "[battman] Lifecycle Refresher");
				refresher.start();
			}
		}
		else {
			if (lifecycleTable.isStarted()) {
				lifecycleTable.stop();
			}
			lifecycleTable.refresh();
		}		
	}
	
	protected int[] getSelectedIds()
	{
		Object[][] selection = this.lifecycleTable.getSelectedRows();
		int[] ids = new int[] {};
		for (Object[] row : selection) {
			ids = (int[])ArrayUtil.append(ids, Integer.valueOf(((Number)TableUtil.toMap(row, BatteryEditorPanel.columns).get("LIID")).intValue()));
		}
		return ids;
	}
	
	void runAction(String action)
	{
		int[] selectedIds = this.getSelectedIds();
		String[] selectedLiidStrs = new String[selectedIds.length];
		for (int i = 0; i < selectedIds.length;i++)
			selectedLiidStrs[i] = String.valueOf(selectedIds[i]);
	        // join with comma
		System.out.println("liids="+StringUtil.join(selectedLiidStrs,","));
		int mode = 2/*EDIT*/;
		if (action.equals("View")) mode = 4/*VIEW*/;
		else if (action.equals("Add")) {
			mode = 1/*ADD*/;
			selectedLiidStrs = new String[] {"-1"};
		}
		else if (action.equals("Copy")) mode = 3/*COPY*/;

		String firstPhaseName = null;
		if (lifecycleTable.isFilterActive())
			firstPhaseName = lifecycleTable.getFilterText();
		
		// The returned vector's contents are not read; only a non-null, non-empty result counts as
		// saved and triggers a reload.
		Vector photoData = LifecycleDialogs.editLifecycle(selectedLiidStrs, Integer.parseInt(myId), mode, firstPhaseName);
		if (photoData != null && !photoData.isEmpty()) { // update/insert ok
		      refreshLifecycle();
		}
	
	}

	protected void deleteLifecycle() {
		// Deletes the selected lifecycle rows after confirmation. It does nothing while the Delete
		// button is disabled, which also covers the DELETE key. The dialog is registered as a unit
		// only while it is shown, and only result 0 continues. DELETE_QUERY gets %liids% replaced
		// by the comma list of first-column ids and runs in one transaction on a separate
		// connection, with the same commit, message and reload handling as changeLifecycle.
		if (!lifecycleTable.getTable().getActionButton("Delete").isEnabled()) 
			return;
		ChoiceDialog choice = ChoiceDialog.create(BatteryEditorPanel.this);
		choice.setMessage(AppCore.getText(BatteryEditorPanel.this.getClass(), "ASK_DELETE"));
		choice.setCloseKey(27);
		AppCore.getInstance().showAppMenuDialog((JDialog)choice);
		choice.setSize(new Dimension(440, 220));
		choice.setHelpId(CommonsCore.getString("COMMONS_HELP_ID_CHOICE_DIALOG_DELETE"));
		choice.addButton(AppCore.getText(BatteryEditorPanel.this.getClass(), "BUTTON_DELETE"));
		choice.addButton(AppCore.getText(BatteryEditorPanel.this.getClass(), "BUTTON_DELETE_KEEP"));
		choice.setMessageType(2);
		choice.setDefaultButton(1);
		String unitName = "DeleteLifecycleDialog";
		AppCore.registerUnit(unitName, choice);
		// show the dialog
		int result = choice.showDialog();
		// Unregistered as soon as the dialog closes, whatever was chosen.
		AppCore.unregisterUnitByName(unitName);
		if (result != 0) return;
		
		String database = this.connector.getDatabaseName();
		DelimitedList ids = null;
		Connection sharedConnection = this.connector.getDatabase().openConnection(this.connector,database);
		boolean isOkay = false;
		int selectionLength = 0;
		boolean origAutoCommit = true;
		try {
			origAutoCommit = DbUtil.beginTransaction(sharedConnection);
		} catch (Exception ex) {
			ex.printStackTrace();
			DbUtil.closeConnection(sharedConnection);
			sharedConnection = null;
			return;
		}
		try {
			ids = new DelimitedList(",");
			Object[][] selectedRows = this.lifecycleTable.getSelectedRows();
			selectionLength = selectedRows.length;
			for (Object[] objects : selectedRows) {
				ids.add(String.valueOf(objects[0]));
			}
			
			String query = AppCore.getDbTextOptional(this.getClass(), "DELETE_QUERY", this.connector, true).replaceAll("(%liids%)", ids.toString());
			isOkay = DbUtil.execute(sharedConnection, query);
		}
		catch (Exception ex) {
		}
		try {DbUtil.endTransaction(sharedConnection, isOkay, origAutoCommit);} catch (Exception ex) { isOkay = false; }
		DbUtil.closeConnection(sharedConnection);			
		sharedConnection = null;
		if (isOkay) {
			String msg = AppCore.getTextWithArgs(this.getClass(),  "SUCCESS_DELETED", new String[] {"(%count%)"}, new String[] {String.valueOf(selectionLength)} );
			this.progressHandler.showTimedMessage(msg, MessageLevel.NONE, 5000);
			refreshLifecycle();
		}
		else {
			String msg = AppCore.getText(this.getClass(), "ERROR_DELETED");
			progressHandler.showMessage(msg, MessageLevel.ERROR);										
		}
	}

	/**
	 * Creates and lays out the components.
	 */
	private void createComponents() {
        // Creates every widget first, then configures and nests them. Most panels use TableLayout
        // with sizes given as PREFERRED, FILL or fixed pixels, and each add passes
        // TableLayoutConstraints as column 1, row 1, column 2, row 2, horizontal and vertical
        // alignment. Tabs are added in the order battery, data sheet, purchase, comment,
        // lifecycle. The first four tabs are scroll panes around their panels, which createTabMap,
        // prepareEditor and focusActiveField rely on.
        tabbedPane = new JTabbedPane();
        batteryScroll = new JScrollPane();
        batteryPanel = new JPanel();
        labelMYID_I18N = new JLabel();
        idValueLabel = new JLabel();
        labelMYBAID_I18N = new JLabel();
        listedBatteryPanel = new JPanel();
        batteryCombo = new JComboBox();
        batteryToolBar = new JToolBar();
        buttonAddBatt_I18N = new JButton();
        buttonEditBatt_I18N = new JButton();
        buttonViewBatt_I18N = new JButton();
        buttonCopyBatt_I18N = new JButton();
        labelBAOGID_I18N = new JLabel();
        manufacturerPanel = new JPanel();
        manufacturerCombo = new JComboBox();
        manufacturerToolBar = new JToolBar();
        buttonAddOrg_I18N = new JButton();
        buttonEditOrg_I18N = new JButton();
        buttonViewOrg_I18N = new JButton();
        buttonCopyOrg_I18N = new JButton();
        labelMYNAME_I18N = new JLabel();
        nameField = new JTextField();
        labelMYID1_I18N = new JLabel();
        id1Field = new JTextField();
        labelMYID2_I18N = new JLabel();
        id2Field = new JTextField();
        labelMYURL_I18N = new JLabel();
        urlField = new JTextField();
        labelMYYEAR_I18N = new JLabel();
        yearField = new JTextField();
        labelMYCATEGORY_I18N = new JLabel();
        categoryField = new HistoryField();
        labelMYTAGID_I18N = new JLabel();
        tagIdField = new JTextField();
        labelMYROWSTATE_I18N = new JLabel();
        rowStateCombo = new JComboBox();
        labelMYCHANGED_I18N = new JLabel();
        changedStamp = new TimestampPanel();
        labelMYCREATED_I18N = new JLabel();
        createdStamp = new TimestampPanel();
        dataSheetScroll = new JScrollPane();
        dataSheetPanel = new JPanel();
        dataPanel = new JPanel();
        labelSize_I18N = new JLabel();
        sizeField = new HistoryField();
        labelIEC_I18N = new JLabel();
        iecField = new HistoryField();
        labelSizeOther_I18N = new JLabel();
        sizeOtherField = new HistoryField();
        labelMYCELLTYPE_I18N = new JLabel();
        cellTypeField = new HistoryField();
        labelMYRECHARGEABLE_I18N = new JLabel();
        rechargeableCombo = new JComboBox();
        labelMYVOLTAGE_I18N = new JLabel();
        JPanel voltagePanel = new JPanel();
        voltageField = new JTextField();
        labelVoltageUnit_I18N = new JLabel();
        labelMYCAPACITY_I18N = new JLabel();
        JPanel capacityPanel = new JPanel();
        capacityField = new JTextField();
        capacityUnitField = new HistoryField();
        labelStdCharging_I18N = new JLabel();
        JPanel stdChargePanel = new JPanel();
        stdChargeHField = new JTextField();
        labelStdChargeUnit_I18N = new JLabel();
        stdChargeMaField = new JTextField();
        labelStdChargeUnit2_I18N = new JLabel();
        labelFstCharging_I18N = new JLabel();
        JPanel fstChargePanel = new JPanel();
        fstChargeHField = new JTextField();
        labelFstChargeUnit_I18N = new JLabel();
        fstChargeMaField = new JTextField();
        labelFstChargeUnit2_I18N = new JLabel();
        photoPanel = new JPanel();
        labelMYPHOTO_I18N = new JLabel();
        labelPreview_I18N = new JLabel();
        photoToolBar = new JToolBar();
        buttonOpenFile_I18N = new JButton();
        buttonClearPreview_I18N = new JButton();
        purchaseScroll = new JScrollPane();
        purchasePanel = new JPanel();
        labelMYDEALOGID_I18N = new JLabel();
        dealerPanel = new JPanel();
        dealerCombo = new JComboBox();
        dealerToolBar = new JToolBar();
        buttonAddDeal_I18N = new JButton();
        buttonEditDeal_I18N = new JButton();
        buttonViewDeal_I18N = new JButton();
        buttonCopyDeal_I18N = new JButton();
        labelMYORDERID_I18N = new JLabel();
        orderIdField = new JTextField();
        labelMYORDERDATE_I18N = new JLabel();
        JPanel orderDatePanel = new JPanel();
        orderDateField = new DateField();
        labelOrderDateRight_I18N = new JLabel();
        labelMYPRICE_I18N = new JLabel();
        JPanel pricePanel = new JPanel();
        priceField = new JTextField();
        currencyCombo = new JComboBox();
        labelMYWARRANTY_I18N = new JLabel();
        JPanel warrantyPanel = new JPanel();
        warrantyDateField = new DateField();
        warrantyCombo = new JComboBox();
        commentScroll = new JScrollPane();
        commentPanel = new JPanel();
        labelMYCOMMENT_I18N = new JLabel();
        commentTextScroll = new JScrollPane();
        commentArea = new JTextArea();
        lifecyclePanel = new JPanel();
        lifecycleTable = new TablePanel();

        //======== this ========
        setBorder(null);
        setName("this");
        setLayout(new BorderLayout());

        //======== tabbedPane ========
        {
            tabbedPane.setName("tabbedPane");

            //======== batteryScroll ========
            {
                batteryScroll.setViewportBorder(null);
                batteryScroll.setBorder(null);
                batteryScroll.setName("scrollPaneMyBattery");

                //======== batteryPanel ========
                {
                    batteryPanel.setBorder(new EmptyBorder(10, 10, 10, 20));
                    batteryPanel.setAutoscrolls(true);
                    batteryPanel.setName("panelMyBattery");
                    // Two columns, for labels and for fields, and fourteen rows; rows 11 and 12
                    // are fixed at 20 pixels for the changed and created stamps.
                    batteryPanel.setLayout(new TableLayout(new double[][] {
                        {TableLayout.PREFERRED, TableLayout.FILL},
                        {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, 20.0D, 20.0D, TableLayout.PREFERRED}}));
                    ((TableLayout)batteryPanel.getLayout()).setHGap(5);
                    ((TableLayout)batteryPanel.getLayout()).setVGap(5);

                    //---- labelMYID_I18N ----
                    labelMYID_I18N.setText("My Battery:");
                    labelMYID_I18N.setName("labelMYID_I18N");
                    batteryPanel.add(labelMYID_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- idValueLabel ----
                    idValueLabel.setFont(new Font("Tahoma", Font.BOLD, 13));
                    // Each widget gets a component name. Strings such as historyField_MYCATEGORY
                    // and comboBoxWarranty also appear as keys in configureUnit and storeUnit.
                    idValueLabel.setName("labelMYID");
                    batteryPanel.add(idValueLabel, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

                    //---- labelMYBAID_I18N ----
                    labelMYBAID_I18N.setText("Listed Battery:");
                    labelMYBAID_I18N.setLabelFor(batteryCombo);
                    labelMYBAID_I18N.setName("labelMYBAID_I18N");
                    batteryPanel.add(labelMYBAID_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //======== listedBatteryPanel ========
                    {
                        listedBatteryPanel.setName("panel2");
                        listedBatteryPanel.setLayout(new TableLayout(new double[][] {
                            {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL},
                            {TableLayout.PREFERRED}}));
                        ((TableLayout)listedBatteryPanel.getLayout()).setHGap(5);
                        ((TableLayout)listedBatteryPanel.getLayout()).setVGap(5);

                        //---- batteryCombo ----
                        batteryCombo.setName("comboBox_MYBAID");
                        listedBatteryPanel.add(batteryCombo, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));

                        //======== batteryToolBar ========
                        {
                            batteryToolBar.setFloatable(false);
                            batteryToolBar.setName("toolBar2");

                            //---- buttonAddBatt_I18N ----
                            buttonAddBatt_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/add2_16.png")));
                            buttonAddBatt_I18N.setToolTipText("Add new listed battery");
                            buttonAddBatt_I18N.setName("buttonAddBatt_I18N");
                            batteryToolBar.add(buttonAddBatt_I18N);

                            //---- buttonEditBatt_I18N ----
                            buttonEditBatt_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/pencil2_16.png")));
                            buttonEditBatt_I18N.setToolTipText("Edit the selected listed battery");
                            buttonEditBatt_I18N.setName("buttonEditBatt_I18N");
                            batteryToolBar.add(buttonEditBatt_I18N);

                            //---- buttonViewBatt_I18N ----
                            buttonViewBatt_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/eyeglasses_16.png")));
                            buttonViewBatt_I18N.setToolTipText("View the selected listed battery (read-only)");
                            buttonViewBatt_I18N.setName("buttonViewBatt_I18N");
                            batteryToolBar.add(buttonViewBatt_I18N);

                            //---- buttonCopyBatt_I18N ----
                            buttonCopyBatt_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/copy_16.png")));
                            buttonCopyBatt_I18N.setToolTipText("Copy the selected listed battery");
                            buttonCopyBatt_I18N.setName("buttonCopyBatt_I18N");
                            batteryToolBar.add(buttonCopyBatt_I18N);
                        }
                        listedBatteryPanel.add(batteryToolBar, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
                    }
                    batteryPanel.add(listedBatteryPanel, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- labelBAOGID_I18N ----
                    labelBAOGID_I18N.setText("Manufacturer:");
                    labelBAOGID_I18N.setLabelFor(manufacturerCombo);
                    labelBAOGID_I18N.setName("labelBAOGID_I18N");
                    batteryPanel.add(labelBAOGID_I18N, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //======== manufacturerPanel ========
                    {
                        manufacturerPanel.setName("panel6");
                        manufacturerPanel.setLayout(new TableLayout(new double[][] {
                            {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL},
                            {TableLayout.PREFERRED}}));
                        ((TableLayout)manufacturerPanel.getLayout()).setHGap(5);
                        ((TableLayout)manufacturerPanel.getLayout()).setVGap(5);

                        //---- manufacturerCombo ----
                        manufacturerCombo.setName("comboBox_MYOGID");
                        manufacturerPanel.add(manufacturerCombo, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));

                        //======== manufacturerToolBar ========
                        {
                            manufacturerToolBar.setFloatable(false);
                            manufacturerToolBar.setName("toolBar4");

                            //---- buttonAddOrg_I18N ----
                            buttonAddOrg_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/add2_16.png")));
                            buttonAddOrg_I18N.setToolTipText("Add new manufacturer");
                            buttonAddOrg_I18N.setName("buttonAddOrg_I18N");
                            manufacturerToolBar.add(buttonAddOrg_I18N);

                            //---- buttonEditOrg_I18N ----
                            buttonEditOrg_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/pencil2_16.png")));
                            buttonEditOrg_I18N.setToolTipText("Edit the selected manufacturer");
                            buttonEditOrg_I18N.setName("buttonEditOrg_I18N");
                            manufacturerToolBar.add(buttonEditOrg_I18N);

                            //---- buttonViewOrg_I18N ----
                            buttonViewOrg_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/eyeglasses_16.png")));
                            buttonViewOrg_I18N.setToolTipText("View the selected manufacturer (read-only)");
                            buttonViewOrg_I18N.setName("buttonViewOrg_I18N");
                            manufacturerToolBar.add(buttonViewOrg_I18N);

                            //---- buttonCopyOrg_I18N ----
                            buttonCopyOrg_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/copy_16.png")));
                            buttonCopyOrg_I18N.setToolTipText("Copy the selected manufacturer");
                            buttonCopyOrg_I18N.setName("buttonCopyOrg_I18N");
                            manufacturerToolBar.add(buttonCopyOrg_I18N);
                        }
                        manufacturerPanel.add(manufacturerToolBar, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
                    }
                    batteryPanel.add(manufacturerPanel, new TableLayoutConstraints(1, 2, 1, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- labelMYNAME_I18N ----
                    labelMYNAME_I18N.setText("Name:");
                    labelMYNAME_I18N.setLabelFor(nameField);
                    labelMYNAME_I18N.setName("labelMYNAME_I18N");
                    batteryPanel.add(labelMYNAME_I18N, new TableLayoutConstraints(0, 3, 0, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- nameField ----
                    nameField.setColumns(50);
                    nameField.setName("textField_MYNAME");
                    batteryPanel.add(nameField, new TableLayoutConstraints(1, 3, 1, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- labelMYID1_I18N ----
                    labelMYID1_I18N.setText("ID 1");
                    labelMYID1_I18N.setLabelFor(id1Field);
                    labelMYID1_I18N.setName("labelMYID1_I18N");
                    batteryPanel.add(labelMYID1_I18N, new TableLayoutConstraints(0, 4, 0, 4, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- id1Field ----
                    id1Field.setColumns(50);
                    id1Field.setName("textField_MYID1");
                    batteryPanel.add(id1Field, new TableLayoutConstraints(1, 4, 1, 4, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- labelMYID2_I18N ----
                    labelMYID2_I18N.setText("ID 2");
                    labelMYID2_I18N.setLabelFor(id2Field);
                    labelMYID2_I18N.setName("labelMYID2_I18N");
                    batteryPanel.add(labelMYID2_I18N, new TableLayoutConstraints(0, 5, 0, 5, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- id2Field ----
                    id2Field.setColumns(50);
                    id2Field.setName("textField_MYID2");
                    batteryPanel.add(id2Field, new TableLayoutConstraints(1, 5, 1, 5, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- labelMYURL_I18N ----
                    labelMYURL_I18N.setText("Internet:");
                    labelMYURL_I18N.setLabelFor(urlField);
                    labelMYURL_I18N.setName("labelMYURL_I18N");
                    batteryPanel.add(labelMYURL_I18N, new TableLayoutConstraints(0, 6, 0, 6, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- urlField ----
                    urlField.setColumns(50);
                    urlField.setName("textField_MYURL");
                    batteryPanel.add(urlField, new TableLayoutConstraints(1, 6, 1, 6, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- labelMYYEAR_I18N ----
                    labelMYYEAR_I18N.setText("Year:");
                    labelMYYEAR_I18N.setLabelFor(yearField);
                    labelMYYEAR_I18N.setName("labelMYYEAR_I18N");
                    batteryPanel.add(labelMYYEAR_I18N, new TableLayoutConstraints(0, 7, 0, 7, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- yearField ----
                    yearField.setColumns(4);
                    yearField.setName("textField_MYYEAR");
                    batteryPanel.add(yearField, new TableLayoutConstraints(1, 7, 1, 7, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

                    //---- labelMYCATEGORY_I18N ----
                    labelMYCATEGORY_I18N.setText("Category:");
                    labelMYCATEGORY_I18N.setLabelFor(categoryField);
                    labelMYCATEGORY_I18N.setName("labelMYCATEGORY_I18N");
                    batteryPanel.add(labelMYCATEGORY_I18N, new TableLayoutConstraints(0, 8, 0, 8, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- categoryField ----
                    categoryField.setName("historyField_MYCATEGORY");
                    batteryPanel.add(categoryField, new TableLayoutConstraints(1, 8, 1, 8, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- labelMYTAGID_I18N ----
                    labelMYTAGID_I18N.setText("Tag ID:");
                    labelMYTAGID_I18N.setName("labelMYTAGID_I18N");
                    batteryPanel.add(labelMYTAGID_I18N, new TableLayoutConstraints(0, 9, 0, 9, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- tagIdField ----
                    tagIdField.setColumns(50);
                    tagIdField.setName("textField_MYTAGID");
                    batteryPanel.add(tagIdField, new TableLayoutConstraints(1, 9, 1, 9, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- labelMYROWSTATE_I18N ----
                    labelMYROWSTATE_I18N.setText("Status:");
                    labelMYROWSTATE_I18N.setLabelFor(rowStateCombo);
                    labelMYROWSTATE_I18N.setName("labelMYROWSTATE_I18N");
                    batteryPanel.add(labelMYROWSTATE_I18N, new TableLayoutConstraints(0, 10, 0, 10, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- rowStateCombo ----
                    rowStateCombo.setEnabled(false);
                    rowStateCombo.setName("comboBox_MYROWSTATE");
                    batteryPanel.add(rowStateCombo, new TableLayoutConstraints(1, 10, 1, 10, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

                    //---- labelMYCHANGED_I18N ----
                    labelMYCHANGED_I18N.setText("Changed:");
                    labelMYCHANGED_I18N.setLabelFor(changedStamp);
                    labelMYCHANGED_I18N.setName("labelMYCHANGED_I18N");
                    batteryPanel.add(labelMYCHANGED_I18N, new TableLayoutConstraints(0, 11, 0, 11, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- changedStamp ----
                    changedStamp.setName("timestampPanelChanged");
                    batteryPanel.add(changedStamp, new TableLayoutConstraints(1, 11, 1, 11, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));

                    //---- labelMYCREATED_I18N ----
                    labelMYCREATED_I18N.setText("Created:");
                    labelMYCREATED_I18N.setLabelFor(createdStamp);
                    labelMYCREATED_I18N.setName("labelMYCREATED_I18N");
                    batteryPanel.add(labelMYCREATED_I18N, new TableLayoutConstraints(0, 12, 0, 12, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- createdStamp ----
                    createdStamp.setName("timestampPanelCreated");
                    batteryPanel.add(createdStamp, new TableLayoutConstraints(1, 12, 1, 12, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));
                }
                batteryScroll.setViewportView(batteryPanel);
            }
            tabbedPane.addTab("My Battery", batteryScroll);

            //======== dataSheetScroll ========
            {
                dataSheetScroll.setViewportBorder(null);
                dataSheetScroll.setBorder(null);
                dataSheetScroll.setName("scrollPaneDataSheet");

                //======== dataSheetPanel ========
                {
                    dataSheetPanel.setName("panelDataSheet");
                    // The data column is fixed at 350 pixels and the photo column takes the
                    // remaining width.
                    dataSheetPanel.setLayout(new TableLayout(new double[][] {
                        {350.0, TableLayout.FILL},
                        {TableLayout.FILL}}));

                    //======== dataPanel ========
                    {
                        dataPanel.setBorder(new EmptyBorder(10, 10, 10, 0));
                        dataPanel.setAutoscrolls(true);
                        dataPanel.setName("panelData");
                        dataPanel.setLayout(new TableLayout(new double[][] {
                            {TableLayout.PREFERRED, TableLayout.FILL},
                            {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
                        ((TableLayout)dataPanel.getLayout()).setHGap(5);
                        ((TableLayout)dataPanel.getLayout()).setVGap(5);

                        //---- labelSize_I18N ----
                        labelSize_I18N.setText("Size:");
                        labelSize_I18N.setName("labelSize_I18N");
                        dataPanel.add(labelSize_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //---- sizeField ----
                        sizeField.setName("historyField_MYSIZE");
                        dataPanel.add(sizeField, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

                        //---- labelIEC_I18N ----
                        labelIEC_I18N.setText("IEC Name:");
                        labelIEC_I18N.setName("labelIEC_I18N");
                        dataPanel.add(labelIEC_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //---- iecField ----
                        iecField.setName("historyField_MYIEC");
                        dataPanel.add(iecField, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

                        //---- labelSizeOther_I18N ----
                        labelSizeOther_I18N.setText("Other Sizes:");
                        labelSizeOther_I18N.setName("labelSizeOther_I18N");
                        dataPanel.add(labelSizeOther_I18N, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //---- sizeOtherField ----
                        sizeOtherField.setName("historyField_MYSIZEOTHER");
                        dataPanel.add(sizeOtherField, new TableLayoutConstraints(1, 2, 1, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //---- labelMYCELLTYPE_I18N ----
                        labelMYCELLTYPE_I18N.setText("Cell Type:");
                        labelMYCELLTYPE_I18N.setName("labelMYCELLTYPE_I18N");
                        dataPanel.add(labelMYCELLTYPE_I18N, new TableLayoutConstraints(0, 3, 0, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //---- cellTypeField ----
                        cellTypeField.setName("historyField_MYCELLTYPE");
                        dataPanel.add(cellTypeField, new TableLayoutConstraints(1, 3, 1, 3, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

                        //---- labelMYRECHARGEABLE_I18N ----
                        labelMYRECHARGEABLE_I18N.setText("Rechargeable:");
                        labelMYRECHARGEABLE_I18N.setLabelFor(rechargeableCombo);
                        labelMYRECHARGEABLE_I18N.setName("labelMYRECHARGEABLE_I18N");
                        dataPanel.add(labelMYRECHARGEABLE_I18N, new TableLayoutConstraints(0, 4, 0, 4, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //---- rechargeableCombo ----
                        rechargeableCombo.setName("comboBox_MYRECHARGEABLE");
                        dataPanel.add(rechargeableCombo, new TableLayoutConstraints(1, 4, 1, 4, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

                        //---- labelMYVOLTAGE_I18N ----
                        labelMYVOLTAGE_I18N.setText("Voltage:");
                        labelMYVOLTAGE_I18N.setLabelFor(voltageField);
                        labelMYVOLTAGE_I18N.setName("labelMYVOLTAGE_I18N");
                        dataPanel.add(labelMYVOLTAGE_I18N, new TableLayoutConstraints(0, 5, 0, 5, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //======== voltagePanel ========
                        {
                            voltagePanel.setName("panel1");
                            voltagePanel.setLayout(new TableLayout(new double[][] {
                                {TableLayout.PREFERRED, 5.0, TableLayout.PREFERRED},
                                {TableLayout.PREFERRED}}));
                            ((TableLayout)voltagePanel.getLayout()).setVGap(5);

                            //---- voltageField ----
                            voltageField.setColumns(5);
                            voltageField.setName("textFieldMYVOLTAGE");
                            voltagePanel.add(voltageField, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                            //---- labelVoltageUnit_I18N ----
                            labelVoltageUnit_I18N.setText("V");
                            labelVoltageUnit_I18N.setName("labelVoltageUnit_I18N");
                            voltagePanel.add(labelVoltageUnit_I18N, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
                        }
                        dataPanel.add(voltagePanel, new TableLayoutConstraints(1, 5, 1, 5, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //---- labelMYCAPACITY_I18N ----
                        labelMYCAPACITY_I18N.setText("Capacity:");
                        labelMYCAPACITY_I18N.setLabelFor(capacityField);
                        labelMYCAPACITY_I18N.setName("labelMYCAPACITY_I18N");
                        dataPanel.add(labelMYCAPACITY_I18N, new TableLayoutConstraints(0, 6, 0, 6, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //======== capacityPanel ========
                        {
                            capacityPanel.setName("panel3");
                            capacityPanel.setLayout(new TableLayout(new double[][] {
                                {TableLayout.PREFERRED, 5.0, TableLayout.PREFERRED},
                                {TableLayout.PREFERRED}}));
                            ((TableLayout)capacityPanel.getLayout()).setVGap(5);

                            //---- capacityField ----
                            capacityField.setColumns(5);
                            capacityField.setName("textFieldMYCAPACITY");
                            capacityPanel.add(capacityField, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                            //---- capacityUnitField ----
                            capacityUnitField.setName("historyField_MYCAPAUNIT");
                            capacityPanel.add(capacityUnitField, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
                        }
                        dataPanel.add(capacityPanel, new TableLayoutConstraints(1, 6, 1, 6, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //---- labelStdCharging_I18N ----
                        labelStdCharging_I18N.setText("Charging (Std.):");
                        labelStdCharging_I18N.setLabelFor(stdChargeHField);
                        labelStdCharging_I18N.setName("labelStdCharging_I18N");
                        dataPanel.add(labelStdCharging_I18N, new TableLayoutConstraints(0, 7, 0, 7, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //======== stdChargePanel ========
                        {
                            stdChargePanel.setName("panel4");
                            stdChargePanel.setLayout(new TableLayout(new double[][] {
                                {TableLayout.PREFERRED, 5.0, TableLayout.PREFERRED, 5.0, TableLayout.PREFERRED, 5.0, TableLayout.PREFERRED},
                                {TableLayout.PREFERRED}}));
                            ((TableLayout)stdChargePanel.getLayout()).setVGap(5);

                            //---- stdChargeHField ----
                            stdChargeHField.setColumns(5);
                            stdChargeHField.setName("textField_MYSTDCHARGEH");
                            stdChargePanel.add(stdChargeHField, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                            //---- labelStdChargeUnit_I18N ----
                            labelStdChargeUnit_I18N.setText("hours at");
                            labelStdChargeUnit_I18N.setName("labelStdChargeUnit_I18N");
                            stdChargePanel.add(labelStdChargeUnit_I18N, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                            //---- stdChargeMaField ----
                            stdChargeMaField.setColumns(5);
                            stdChargeMaField.setName("textField_MYSTDCHARGEMA");
                            stdChargePanel.add(stdChargeMaField, new TableLayoutConstraints(4, 0, 4, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                            //---- labelStdChargeUnit2_I18N ----
                            labelStdChargeUnit2_I18N.setText("mA");
                            labelStdChargeUnit2_I18N.setName("labelStdChargeUnit2_I18N");
                            stdChargePanel.add(labelStdChargeUnit2_I18N, new TableLayoutConstraints(6, 0, 6, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
                        }
                        dataPanel.add(stdChargePanel, new TableLayoutConstraints(1, 7, 1, 7, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //---- labelFstCharging_I18N ----
                        labelFstCharging_I18N.setText("Charging (Fast):");
                        labelFstCharging_I18N.setLabelFor(fstChargeHField);
                        labelFstCharging_I18N.setName("labelFstCharging_I18N");
                        dataPanel.add(labelFstCharging_I18N, new TableLayoutConstraints(0, 8, 0, 8, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //======== fstChargePanel ========
                        {
                            fstChargePanel.setName("panel5");
                            fstChargePanel.setLayout(new TableLayout(new double[][] {
                                {TableLayout.PREFERRED, 5.0, TableLayout.PREFERRED, 5.0, TableLayout.PREFERRED, 5.0, TableLayout.PREFERRED},
                                {TableLayout.PREFERRED}}));
                            ((TableLayout)fstChargePanel.getLayout()).setVGap(5);

                            //---- fstChargeHField ----
                            fstChargeHField.setColumns(5);
                            fstChargeHField.setName("textField_MYFSTCHARGEH");
                            fstChargePanel.add(fstChargeHField, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                            //---- labelFstChargeUnit_I18N ----
                            labelFstChargeUnit_I18N.setText("hours at");
                            labelFstChargeUnit_I18N.setName("labelFstChargeUnit_I18N");
                            fstChargePanel.add(labelFstChargeUnit_I18N, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                            //---- fstChargeMaField ----
                            fstChargeMaField.setColumns(5);
                            fstChargeMaField.setName("textField_MYFSTCHARGEMA");
                            fstChargePanel.add(fstChargeMaField, new TableLayoutConstraints(4, 0, 4, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                            //---- labelFstChargeUnit2_I18N ----
                            labelFstChargeUnit2_I18N.setText("mA");
                            labelFstChargeUnit2_I18N.setName("labelFstChargeUnit2_I18N");
                            fstChargePanel.add(labelFstChargeUnit2_I18N, new TableLayoutConstraints(6, 0, 6, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
                        }
                        dataPanel.add(fstChargePanel, new TableLayoutConstraints(1, 8, 1, 8, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
                    }
                    dataSheetPanel.add(dataPanel, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //======== photoPanel ========
                    {
                        photoPanel.setBorder(new EmptyBorder(10, 0, 10, 20));
                        photoPanel.setName("panelPhoto");
                        photoPanel.setLayout(new TableLayout(new double[][] {
                            {TableLayout.PREFERRED, TableLayout.FILL},
                            {TableLayout.FILL, TableLayout.PREFERRED}}));
                        ((TableLayout)photoPanel.getLayout()).setHGap(5);
                        ((TableLayout)photoPanel.getLayout()).setVGap(5);

                        //---- labelMYPHOTO_I18N ----
                        labelMYPHOTO_I18N.setText("Photo:");
                        labelMYPHOTO_I18N.setName("labelMYPHOTO_I18N");
                        photoPanel.add(labelMYPHOTO_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.TOP));

                        //---- labelPreview_I18N ----
                        labelPreview_I18N.setBorder(new EtchedBorder());
                        // Placeholder tip, shown until setPhoto displays an image and clears the
                        // text.
                        labelPreview_I18N.setText("<html>\n<b>Tip:</b><br>\nShould have at least 100x100 pixels (no borders).<br>\nPlease use a transparent background to display<br>\nrechargeables nicely on device figure.<br>\n</html>");
                        labelPreview_I18N.setHorizontalAlignment(SwingConstants.CENTER);
                        labelPreview_I18N.setName("labelPreview_I18N");
                        photoPanel.add(labelPreview_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //======== photoToolBar ========
                        {
                            photoToolBar.setFloatable(false);
                            photoToolBar.setName("toolBar3");

                            //---- buttonOpenFile_I18N ----
                            buttonOpenFile_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/folder_16.png")));
                            buttonOpenFile_I18N.setToolTipText("Open photo file...");
                            buttonOpenFile_I18N.setName("buttonOpenFile_I18N");
                            photoToolBar.add(buttonOpenFile_I18N);

                            //---- buttonClearPreview_I18N ----
                            buttonClearPreview_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/battman/resource/delete2_16.png")));
                            buttonClearPreview_I18N.setToolTipText("Clear preview");
                            buttonClearPreview_I18N.setName("buttonClearPreview_I18N");
                            photoToolBar.add(buttonClearPreview_I18N);
                        }
                        photoPanel.add(photoToolBar, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.RIGHT, TableLayoutConstraints.FULL));
                    }
                    dataSheetPanel.add(photoPanel, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
                }
                dataSheetScroll.setViewportView(dataSheetPanel);
            }
            tabbedPane.addTab("Data Sheet", dataSheetScroll);

            //======== purchaseScroll ========
            {
                purchaseScroll.setViewportBorder(null);
                purchaseScroll.setBorder(null);
                purchaseScroll.setName("scrollPanePurchase");

                //======== purchasePanel ========
                {
                    purchasePanel.setBorder(new EmptyBorder(10, 10, 10, 20));
                    purchasePanel.setAutoscrolls(true);
                    purchasePanel.setName("panelPurchase");
                    purchasePanel.setLayout(new TableLayout(new double[][] {
                        {TableLayout.PREFERRED, TableLayout.FILL},
                        {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
                    ((TableLayout)purchasePanel.getLayout()).setHGap(5);
                    ((TableLayout)purchasePanel.getLayout()).setVGap(5);

                    //---- labelMYDEALOGID_I18N ----
                    labelMYDEALOGID_I18N.setText("Dealer:");
                    labelMYDEALOGID_I18N.setLabelFor(dealerCombo);
                    labelMYDEALOGID_I18N.setName("labelMYDEALOGID_I18N");
                    purchasePanel.add(labelMYDEALOGID_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //======== dealerPanel ========
                    {
                        dealerPanel.setName("panel8");
                        dealerPanel.setLayout(new TableLayout(new double[][] {
                            {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL},
                            {TableLayout.PREFERRED}}));
                        ((TableLayout)dealerPanel.getLayout()).setHGap(5);
                        ((TableLayout)dealerPanel.getLayout()).setVGap(5);

                        //---- dealerCombo ----
                        dealerCombo.setName("comboBox_MYDEALOGID");
                        dealerPanel.add(dealerCombo, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.CENTER));

                        //======== dealerToolBar ========
                        {
                            dealerToolBar.setFloatable(false);
                            dealerToolBar.setName("toolBar6");

                            //---- buttonAddDeal_I18N ----
                            buttonAddDeal_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/add2_16.png")));
                            buttonAddDeal_I18N.setToolTipText("Add new manufacturer");
                            buttonAddDeal_I18N.setName("buttonAddDeal_I18N");
                            dealerToolBar.add(buttonAddDeal_I18N);

                            //---- buttonEditDeal_I18N ----
                            buttonEditDeal_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/pencil2_16.png")));
                            buttonEditDeal_I18N.setToolTipText("Edit the selected manufacturer");
                            buttonEditDeal_I18N.setName("buttonEditDeal_I18N");
                            dealerToolBar.add(buttonEditDeal_I18N);

                            //---- buttonViewDeal_I18N ----
                            buttonViewDeal_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/eyeglasses_16.png")));
                            buttonViewDeal_I18N.setToolTipText("View the selected manufacturer (read-only)");
                            buttonViewDeal_I18N.setName("buttonViewDeal_I18N");
                            dealerToolBar.add(buttonViewDeal_I18N);

                            //---- buttonCopyDeal_I18N ----
                            buttonCopyDeal_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/copy_16.png")));
                            buttonCopyDeal_I18N.setToolTipText("Copy the selected manufacturer");
                            buttonCopyDeal_I18N.setName("buttonCopyDeal_I18N");
                            dealerToolBar.add(buttonCopyDeal_I18N);
                        }
                        dealerPanel.add(dealerToolBar, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
                    }
                    purchasePanel.add(dealerPanel, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- labelMYORDERID_I18N ----
                    labelMYORDERID_I18N.setText("Order ID:");
                    labelMYORDERID_I18N.setLabelFor(orderIdField);
                    labelMYORDERID_I18N.setName("labelMYORDERID_I18N");
                    purchasePanel.add(labelMYORDERID_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- orderIdField ----
                    orderIdField.setColumns(50);
                    orderIdField.setName("textField_MYORDERID");
                    purchasePanel.add(orderIdField, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- labelMYORDERDATE_I18N ----
                    labelMYORDERDATE_I18N.setText("Order Date:");
                    labelMYORDERDATE_I18N.setName("labelMYORDERDATE_I18N");
                    purchasePanel.add(labelMYORDERDATE_I18N, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //======== orderDatePanel ========
                    {
                        orderDatePanel.setName("panel10");
                        orderDatePanel.setLayout(new TableLayout(new double[][] {
                            {100.0, 5.0, TableLayout.PREFERRED},
                            {TableLayout.PREFERRED}}));
                        ((TableLayout)orderDatePanel.getLayout()).setVGap(5);

                        //---- orderDateField ----
                        orderDateField.setToolTipText("Set the key expiration date, leave empty to let the key never expire");
                        orderDateField.setOpaque(false);
                        orderDateField.setName("dateFieldMYORDERDATE");
                        orderDatePanel.add(orderDateField, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //---- labelOrderDateRight_I18N ----
                        labelOrderDateRight_I18N.setText("Format: yyyy-MM-dd");
                        labelOrderDateRight_I18N.setName("labelOrderDateRight_I18N");
                        orderDatePanel.add(labelOrderDateRight_I18N, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
                    }
                    purchasePanel.add(orderDatePanel, new TableLayoutConstraints(1, 2, 1, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- labelMYPRICE_I18N ----
                    labelMYPRICE_I18N.setText("Price:");
                    labelMYPRICE_I18N.setLabelFor(priceField);
                    labelMYPRICE_I18N.setName("labelMYPRICE_I18N");
                    purchasePanel.add(labelMYPRICE_I18N, new TableLayoutConstraints(0, 3, 0, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //======== pricePanel ========
                    {
                        pricePanel.setName("panel7");
                        pricePanel.setLayout(new TableLayout(new double[][] {
                            {100.0, 5.0, TableLayout.PREFERRED},
                            {TableLayout.PREFERRED}}));
                        ((TableLayout)pricePanel.getLayout()).setVGap(5);

                        //---- priceField ----
                        priceField.setColumns(5);
                        priceField.setName("textFieldMYPRICE");
                        pricePanel.add(priceField, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //---- currencyCombo ----
                        currencyCombo.setName("comboBox_MYCURRENCY");
                        pricePanel.add(currencyCombo, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
                    }
                    purchasePanel.add(pricePanel, new TableLayoutConstraints(1, 3, 1, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //---- labelMYWARRANTY_I18N ----
                    labelMYWARRANTY_I18N.setText("Warranty:");
                    labelMYWARRANTY_I18N.setName("labelMYWARRANTY_I18N");
                    purchasePanel.add(labelMYWARRANTY_I18N, new TableLayoutConstraints(0, 4, 0, 4, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //======== warrantyPanel ========
                    {
                        warrantyPanel.setName("panel9");
                        warrantyPanel.setLayout(new TableLayout(new double[][] {
                            {100.0, 5.0, TableLayout.PREFERRED},
                            {TableLayout.PREFERRED}}));
                        ((TableLayout)warrantyPanel.getLayout()).setVGap(5);

                        //---- warrantyDateField ----
                        warrantyDateField.setToolTipText("Set the key expiration date, leave empty to let the key never expire");
                        warrantyDateField.setOpaque(false);
                        warrantyDateField.setName("dateFieldMYWARRANTY");
                        warrantyPanel.add(warrantyDateField, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //---- warrantyCombo ----
                        warrantyCombo.setName("comboBoxWarranty");
                        warrantyPanel.add(warrantyCombo, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
                    }
                    purchasePanel.add(warrantyPanel, new TableLayoutConstraints(1, 4, 1, 4, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
                }
                purchaseScroll.setViewportView(purchasePanel);
            }
            tabbedPane.addTab("Purchase", purchaseScroll);

            //======== commentScroll ========
            {
                commentScroll.setViewportBorder(null);
                commentScroll.setBorder(null);
                commentScroll.setName("scrollPaneComment");

                //======== commentPanel ========
                {
                    commentPanel.setBorder(new EmptyBorder(10, 10, 10, 20));
                    commentPanel.setAutoscrolls(true);
                    commentPanel.setName("panelComment");
                    commentPanel.setLayout(new TableLayout(new double[][] {
                        {TableLayout.PREFERRED, TableLayout.FILL},
                        {TableLayout.PREFERRED}}));
                    ((TableLayout)commentPanel.getLayout()).setHGap(5);
                    ((TableLayout)commentPanel.getLayout()).setVGap(5);

                    //---- labelMYCOMMENT_I18N ----
                    labelMYCOMMENT_I18N.setText("Comment:");
                    labelMYCOMMENT_I18N.setLabelFor(commentArea);
                    labelMYCOMMENT_I18N.setName("labelMYCOMMENT_I18N");
                    commentPanel.add(labelMYCOMMENT_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.TOP));

                    //======== commentTextScroll ========
                    {
                        commentTextScroll.setName("scrollPane");

                        //---- commentArea ----
                        commentArea.setRows(20);
                        commentArea.setColumns(50);
                        commentArea.setName("textArea_MYCOMMENT");
                        commentTextScroll.setViewportView(commentArea);
                    }
                    commentPanel.add(commentTextScroll, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
                }
                commentScroll.setViewportView(commentPanel);
            }
            tabbedPane.addTab("Comment", commentScroll);

            //======== lifecyclePanel ========
            {
                lifecyclePanel.setBorder(new EmptyBorder(10, 10, 10, 20));
                lifecyclePanel.setAutoscrolls(true);
                lifecyclePanel.setName("panelLifecycle");
                // A single 350-pixel row, so the lifecycle table has a fixed height inside its
                // tab.
                lifecyclePanel.setLayout(new TableLayout(new double[][] {
                    {TableLayout.FILL},
                    {350.0}}));

                //---- lifecycleTable ----
                lifecycleTable.setName("tablePanelLifecycle");
                lifecyclePanel.add(lifecycleTable, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
            }
            tabbedPane.addTab("Lifecycle", lifecyclePanel);
        }
        // Placed at NORTH of the BorderLayout, so the tabs keep their preferred height instead of
        // stretching to fill the panel.
        add(tabbedPane, BorderLayout.NORTH);
	}

	/**
	 * Serves the toolbar buttons, the lifecycle table's action handlers and the DELETE key alike.
	 * The event is wrapped in MainActionTask and queued with invokeLater, so handling runs only
	 * after the current event, such as a combo change, has finished.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// handle the action later on the event dispatch thread
		SwingUtilities.invokeLater(new MainActionTask(this,e));
	}	

	
}
