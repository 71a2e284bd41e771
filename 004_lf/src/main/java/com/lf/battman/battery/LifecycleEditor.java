/*
 * Shows a two-tab Swing form for creating, editing, copying-as-new or viewing one LIFECYCLE row
 * and writes it back through an updatable JDBC result set. The host calls createParams, then
 * prepareEditor, loadData, loadRecord and closeRecord to fill the form, onOpen when it is shown,
 * saveRecord to store it and release to close the database handles. The mode given to
 * prepareEditor is kept in a field and decides the query key (1 uses "-1"), the result set
 * concurrency (4 is read-only), whether a row is read and whether saving inserts (1 and 3) or
 * updates. Location buttons and combo changes are handed to listener classes in this package that
 * receive this editor.
 */
package com.lf.battman.battery;

import com.lf.battman.core.AppCore;
import com.lf.battman.battery.query.LifecycleDialogs;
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
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.combo.ComboUtil;
import com.lf.commons.gui.field.DateField;
import com.lf.commons.gui.editor.RecordEditor;
import com.lf.commons.gui.editor.EditorSupport;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.gui.panel.TimestampPanel;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;
import com.lf.commons.util.OrderedHashtable;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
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

public class LifecycleEditor extends JPanel implements RecordEditor, ConfigurableUnit, ActionListener {

    /**
     * Icon resource URL; getIcon looks it up in the shared ResourceManager using its string form
     * as the key.
     */
    protected static final URL recycleIcon = LifecycleEditor.class.getResource("/com/lf/battman/resource/recycle_24.png");

    /**
     * Hashtable keys written by createParams and read back by prepareEditor; the two methods must
     * use the same constants.
     */
    protected static final String paramLiidKey = "PARAM_LIID";
    protected static final String paramMyidKey = "PARAM_MYID";
    protected static final String paramConnectorKey = "PARAM_CONNECTOR";

    /**
     * Stays -1 until prepareEditor stores the host's mode; the later lifecycle methods branch on
     * it.
     */
    protected int mode = -1;
    /**
     * Key of the row to load; prepareEditor accepts null only when mode is 1.
     */
    protected String liid= null;
    /**
     * Written into LIMYID when a new row is inserted by saveRecord.
     */
    protected int myId = -1;
    protected DbConnection connector = null;
    /**
     * Connection and result set opened by loadData and kept open for saveRecord; release closes
     * both.
     */
    protected Connection connection = null;
    protected ResultSet resultSet = null;

    protected StatusBar statusHandler = null;

    /**
     * Only primaryButton is used in this class, bound to the text fields on first prepareEditor if
     * it was set beforehand.
     */
    protected JButton primaryButton = null;
    protected JButton secondaryButton = null;
    protected JButton tertiaryButton = null;
    protected JButton quaternaryButton = null;
    protected JButton quinaryButton = null;

    /**
     * Set once the lazy UI setup in prepareEditor has run, so later calls reuse the widgets,
     * listeners and combo contents.
     */
    protected boolean initialized = false;
    /**
     * Holds every collected component between countMatching and releaseComponents.
     */
    protected Vector components = null;

    protected RecordBinder recordBinder = null;
    protected String unitId = null;
    /**
     * Last configuration passed to configureUnit; kept so prepareEditor can replay it once the UI
     * exists.
     */
    protected ConfigStore unit = null;

    /**
     * Builds one parameter Hashtable per key, each sharing the same myId and connector; for liids
     * {"5","9"} the result has two tables that differ only in PARAM_LIID. Hashtable refuses null
     * values, so a null key in the array or a null connector throws NullPointerException here.
     * myId is autoboxed to Integer, which prepareEditor casts back.
     */
    public static Object[] createParams(String[] liids, int myId, DbConnection connector) {
        Object[] params = new Object[liids.length];
        for (int i=0; i<liids.length;i++) {
            Hashtable table = new Hashtable(2);
            table.put(paramLiidKey, liids[i]);
            table.put(paramMyidKey, myId);
            table.put(paramConnectorKey, connector);
            params[i] = table;
        }
        return params;
    }

    /**
     * Widgets are built here only inside a GUI builder at design time; at run time buildUi waits
     * for the first prepareEditor so the constructor stays cheap.
     */
    public LifecycleEditor() {
        if (Beans.isDesignTime()) {
            buildUi();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Empties a search component list that was never released through releaseComponents.
        if (components != null) components.removeAllElements();
    }

    /**
     * Appends the database display name when it can be read; for a localized title "Lifecycle" and
     * display name "Main" the result is "Lifecycle (Main)". Any failure while reading the name
     * leaves just the title.
     */
    public String getTitle() {
        String dbName = null;
        if (connector != null) {
            try {
                dbName = (connector.getDatabase()).getDisplayName(connector);
            }
            catch (Exception e) {}
        }
        return AppCore.getText(LifecycleEditor.class, "TITLE")+(dbName != null ? " ("+dbName+')' : "");
    }

    public ImageIcon getIcon() { return (ImageIcon) ResourceManager.getInstance().request(recycleIcon.toString());}

    public void setStatusBar(StatusBar handler) {
        statusHandler = handler;
    }

    /**
     * Stores the host button under one of five numeric codes; any other code is ignored and the
     * fields keep their earlier values.
     */
    public void setButton(int code, JButton button) {
        if (code == 17) primaryButton = button;
        else if (code == 23) secondaryButton = button;
        else if (code == 47) tertiaryButton = button;
        else if (code == 103) quaternaryButton = button;
        else if (code == 111) quinaryButton = button;
    }

    /**
     * Recursively toggles every widget on both tabs, then lets updateButtons re-apply the location
     * button rules so read-only mode and an empty location selection still disable the buttons
     * they govern. Any exception is ignored.
     */
    @Override
    public void setEnabled(boolean enabled) {
        try {
            ImageUtil.setEnabledRecursive(panelLifecycle, enabled);
            ImageUtil.setEnabledRecursive(panelComment, enabled);
            updateButtons();
        }
        catch (Exception e) { }
    }

    /**
     * Collects every component of the editor into the components field and marks those matching
     * fieldId; the return value is the size of that vector after marking. releaseComponents must
     * follow, since it reads and clears the same field.
     */
    public int countMatching(String fieldId) {
        components = new Vector(0);
        ImageUtil.collectComponents(this, components, null);
        SearchHighlighter.markMatching(components, fieldId);
        return components.size();
    }

    /**
     * Undoes the marks set by countMatching and drops the list; calling it without a preceding
     * countMatching leaves components null and fails.
     */
    public void releaseComponents(String fieldId) {
        SearchHighlighter.unmarkMatching(components, fieldId);
        components.removeAllElements();
        components = null;
    }

    /**
     * Keys are read from the tab titles, so after prepareEditor they are the localized names; tab
     * index 0 must stay the lifecycle panel and index 1 the comment panel.
     */
    public OrderedHashtable createTabMap() {
        OrderedHashtable tabMapping = new OrderedHashtable(3);
        tabMapping.put(tabbedPane.getTitleAt(0), panelLifecycle);
        tabMapping.put(tabbedPane.getTitleAt(1), panelComment);
        return EditorSupport.mapTabs(tabMapping, new Hashtable(1));
    }

    /**
     * Validates the parameters, builds the UI once and switches the status bar to a busy state
     * that closeRecord later clears. Returns this panel as the component to display.
     */
    public Component prepareEditor(Object params, int mode) {
        boolean valid = true;

        if (params instanceof Hashtable) {
            try {
                this.mode = mode;
                Hashtable table = (Hashtable) params;
                liid= (String) table.get(paramLiidKey);
                // A missing key is accepted only for mode 1; every mode needs a connector that is
                // connected and valid.
                valid = liid != null || this.mode == 1;
                // A table without PARAM_MYID yields null, whose unboxing throws; the catch below
                // turns that, and any wrong type, into an invalid result.
                myId= (Integer) table.get(paramMyidKey);
                connector = (DbConnection) table.get(paramConnectorKey);
                valid = valid && (connector != null) && connector.isConnected() && connector.isValid();
            }
            catch (Exception e) {
                e.printStackTrace();
                valid = false;
            }
        }
        else valid = false;

        // Anything other than a Hashtable built by createParams with a usable connector ends here.
        if (!valid) throw new IllegalArgumentException("Parameter params is invalid, call createParams() properly first");

        if (!initialized) {
            buildUi();
            tabbedPane.setTitleAt(0, AppCore.getText(getClass(),"TAB_LIFECYCLE"));
            tabbedPane.setTitleAt(1, AppCore.getText(getClass(),"TAB_COMMENT"));
            labelLIID_I18N.setLabelFor(labelLIID);
            // The LIID label shows this text until loadRecord replaces it with a stored key.
            labelLIID.setText(AppCore.getText(LifecycleEditor.class, "AUTO_INCREMENT"));
            
            AppCore.getTextCount(this, LifecycleEditor.class);

            // Fills the status combo and the phase combo once; later calls keep their items.
            ComboUtil.fillRowStates(comboBox_LIROWSTATE, null, 7);
            LifecycleDialogs.fillPhaseCombo(comboBox_LIPHASE, null);

            // Every text field on both tabs is decorated, and the same list is what primaryButton
            // gets bound to.
            Vector textfields = new Vector(0);
            ImageUtil.collectComponents(panelLifecycle, textfields, JTextField.class.getName());
            ImageUtil.collectComponents(panelComment, textfields, JTextField.class.getName());
            java.util.Iterator fields = textfields.iterator();
            while (fields.hasNext()) {
                ImageUtil.decorateTextField((JTextField) fields.next());
            }

            // Binding only happens if setButton delivered the primary button before this first
            // call; a button set later is never bound.
            final int size;
            if (primaryButton != null) {
                size = textfields.size();
                JTextField[] fieldArray = new JTextField[size];
                for (int i=0; i<size; i++) fieldArray[i]=(JTextField) textfields.elementAt(i);
                ImageUtil.bindButton(primaryButton, fieldArray);
            }

            ImageUtil.adjustLabels(new Component[] { labelLIBEGIN_I18N, labelLICOMMENT_I18N });
            tabbedPane.addChangeListener(new com.lf.battman.battery.LocationPhotoChangeListener(this));
            // The four location buttons route to actionPerformed, while location and phase combo
            // changes go to a separate listener object.
            buttonAddLoc_I18N.addActionListener(this);
            buttonEditLoc_I18N.addActionListener(this);
            buttonViewLoc_I18N.addActionListener(this);
            buttonCopyLoc_I18N.addActionListener(this);

            LocationPhotoActionListener listener = new LocationPhotoActionListener(this);
            comboBox_LILOID.addActionListener(listener);

            comboBox_LIPHASE.addActionListener(listener);

            initialized = true;
            // Replays a configuration that arrived through configureUnit before the widgets
            // existed.
            if (unit != null) configureUnit(unitId, unit);
        }

        if (statusHandler != null) {
            statusHandler.getProgressPanel().getProgressBar().setIndeterminate(true);
            statusHandler.showMessage(AppCore.getText(LifecycleEditor.class, "LOADING"), MessageLevel.BUSY);
        }

        return this;
    }

    /**
     * Loads the location list with nothing preselected, then opens a connection and the lifecycle
     * query whose result set stays open until release. Mode 1 passes "-1" as the only key and mode
     * 4 asks for a read-only result set; the other modes need CONCUR_UPDATABLE because saveRecord
     * edits or inserts through it. Errors are only printed, so resultSet may stay null.
     */
    public void loadData(Object params) {
        try {
            loadLocations(-1);

            connection = connector.getDatabase().openConnection(connector, connector.getDatabaseName());
            resultSet = LifecycleDialogs.queryLifecycles(connector, connection, (mode == 1 ? new String[] { "-1" } : new String[] { liid }), 7, (mode == 4 ? ResultSet.CONCUR_READ_ONLY : ResultSet.CONCUR_UPDATABLE));

            recordBinder = new RecordBinder(getClass().getSimpleName());

            // The binder ties the widgets of both tabs to the result set columns; loadRecord,
            // closeRecord and saveRecord all go through it.
            recordBinder.bind(connector, resultSet, new Container[] { panelLifecycle, panelComment });
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Reads the first row unless mode is 1 and copies its values into the form. When mode is 1 or
     * no row comes back, the begin date defaults to today and the method still reports success.
     * Any exception gives false.
     */
    public boolean loadRecord(Object params) {
        boolean ok = false;

        try {
            if (mode != 1 && resultSet.next()) {
                ok = recordBinder.loadRecord(resultSet);
                // Mode 3 keeps the auto-increment text because saving inserts a new row with a
                // freshly generated LIID.
                if (mode != 3) labelLIID.setText(resultSet.getString("LIID").trim());

                // The changed stamp is shown only when both its time and user are stored; the
                // created stamp and user are read unconditionally, and a null LICRUSER makes trim
                // throw, which reports failure.
                if (resultSet.getObject("LICHANGED") != null && resultSet.getString("LICHUSER") != null) {
                    timestampPanelChanged.setTimestamp(resultSet.getTimestamp("LICHANGED"));
                    timestampPanelChanged.setUser(resultSet.getString("LICHUSER").trim());
                }
                timestampPanelCreated.setTimestamp(resultSet.getTimestamp("LICREATED"));
                timestampPanelCreated.setUser(resultSet.getString("LICRUSER").trim());

                java.sql.Date date = resultSet.getDate("LIBEGIN");
                if (date != null) dateFieldLIBEGIN.setDate(date);
            }
            else {
                dateFieldLIBEGIN.setDate(new java.util.Date());
                ok = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }

        return ok;
    }

    /**
     * Finishes the binder's load unless mode is 1, where nothing was read. The finally block
     * always resets the status bar set busy by prepareEditor, even when finishing throws.
     */
    public boolean closeRecord(Object params) {
        boolean committed = false;

        try {
            if (mode != 1) {
                committed = recordBinder.finishLoad(resultSet);
                recordBinder.endLoad();
            }
            else committed = true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            if (statusHandler != null) {
                statusHandler.showMessage("", MessageLevel.NONE);
                statusHandler.getProgressPanel().getProgressBar().setIndeterminate(false);
            }
        }

        return committed;
    }

    /**
     * New and mode 3 records open on the lifecycle tab; every mode then gets focus moved to the
     * first field of the selected tab.
     */
    public void onOpen(Object params) {
        if (mode == 1 || mode == 3)
            tabbedPane.setSelectedComponent(scrollPaneLifecycle);
        showActiveHelp();
    }

    /**
     * Copies the form into the result set and writes it, inserting for modes 1 and 3 and updating
     * otherwise. Nothing is written unless a begin date is set and the binder reports a change. On
     * any exception errorProperties is emptied and false is returned; the status bar shows an
     * error text whenever the result is false.
     */
    public boolean saveRecord(Object params, Properties errorProperties) {
        if (!checkBeginDate()) return false;

        if (statusHandler != null) {
            statusHandler.getProgressPanel().getProgressBar().setIndeterminate(true);
            statusHandler.showMessage(AppCore.getText(LifecycleEditor.class, "SAVING"), MessageLevel.BUSY);
        }

        boolean updated = false;

        try {
            // Insert modes move to the insert row first so the binder's values land in a new row
            // rather than over the loaded one.
            if (mode == 1 || mode == 3) resultSet.moveToInsertRow();

            updated = recordBinder.storeRecord(resultSet);
            recordBinder.endStore();

            if (updated) {
                if (mode == 1 || mode == 3) {
                    // A new row gets its key from the connector's id generator plus the owner id
                    // from prepareEditor; an update keeps the stored LIID.
                    int nextId = connector.generateId("BATTMANDATA", "LIFECYCLE");
                    resultSet.updateInt("LIID", nextId);
                    resultSet.updateInt("LIMYID", myId);
                }

                // Inserts stamp the created columns and updates stamp the changed columns, both
                // with the current time and the connector's user name.
                if (mode == 1 || mode == 3) {
                    resultSet.updateTimestamp("LICREATED", new Timestamp(new java.util.Date().getTime()));
                    resultSet.updateString("LICRUSER", connector.getUserName());
                }
                else {
                    resultSet.updateTimestamp("LICHANGED", new Timestamp(new java.util.Date().getTime()));
                    resultSet.updateString("LICHUSER", connector.getUserName());
                }

                // A date that cannot be read is treated as no date and stored as SQL NULL;
                // otherwise only the day part is kept as java.sql.Date.
                java.util.Date date = null;
                try {
                    date = dateFieldLIBEGIN.getDate();
                }
                catch (Exception e) { }
                if (date == null) resultSet.updateObject("LIBEGIN", null);
                else resultSet.updateDate("LIBEGIN", new java.sql.Date(date.getTime()));

                // Writes the caller's errorProperties into the row before the insert or update is
                // sent.
                DbUtil.writeProperties(resultSet, errorProperties, connector);

                if (mode == 1 || mode == 3) connector.insertRow(resultSet);
                else connector.updateRow(resultSet);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            errorProperties.clear();
            updated = false;
        }
        finally {
            if (statusHandler != null) {
                statusHandler.getProgressPanel().getProgressBar().setIndeterminate(false);
                if (updated) statusHandler.showMessage("", MessageLevel.NONE);
                else statusHandler.showMessage(AppCore.getText(LifecycleEditor.class, "ERROR_SAVE"), MessageLevel.ERROR);
            }
        }
        return updated;
    }

    /**
     * Returns true only when the begin date field holds a date; an empty field shows ERROR_BEGIN
     * and an exception while reading shows ERROR_CHECK, both returning false. The connection
     * opened at the start is closed in finally whichever way the method leaves.
     */
    private boolean checkBeginDate() {
        String dbName = connector.getDatabaseName();
        Connection connection = connector.getDatabase().openConnection(connector, dbName);
        ResultSet resultSet = null;

        try {
            if (dateFieldLIBEGIN.getDate() != null) return true;
            statusHandler.showMessage(AppCore.getText(getClass(), "ERROR_BEGIN"), MessageLevel.ERROR);
            return false;
        }
        catch (Exception e) { e.printStackTrace(); }
        finally {
            DbUtil.closeResultSet(resultSet);
            DbUtil.closeConnection(connection);
        }
        statusHandler.showMessage(AppCore.getText(getClass(), "ERROR_CHECK"), MessageLevel.ERROR);
        return false;
    }

    /**
     * Resets the three combos to their first entry, then closes the result set and connection that
     * loadData opened; saveRecord cannot be used afterwards.
     */
    public void release(Object params) {
        comboBox_LILOID.setSelectedIndex(0);
        comboBox_LIPHASE.setSelectedIndex(0);
        comboBox_LIROWSTATE.setSelectedIndex(0);

        DbUtil.closeResultSet(resultSet);
        DbUtil.closeConnection(connection);
    }

    /**
     * Blanks every text field on both tabs plus the comment, restores the auto-increment text in
     * the LIID label and empties both timestamp panels.
     */
    public void clearForm(Object params) {
        Vector allFields = new Vector(0);
        ImageUtil.collectComponents(panelLifecycle, allFields, JTextField.class.getName());
        ImageUtil.collectComponents(panelComment, allFields, JTextField.class.getName());
        java.util.Iterator fields = allFields.iterator();
        while (fields.hasNext()) {
            ((JTextField) fields.next()).setText("");
        }
        textArea_LICOMMENT.setText("");
        
        labelLIID.setText(AppCore.getText(LifecycleEditor.class, "AUTO_INCREMENT"));

        timestampPanelChanged.clear();
        timestampPanelCreated.clear();
    }

    /**
     * Only caches the data; the early return runs before the UI exists and prepareEditor calls
     * this again after setup.
     */
    public void configureUnit(String unitId, ConfigStore unitData) {
        this.unitId = unitId;
        this.unit = unitData;

        if (!initialized) return;
    }
    /**
     * Configuration storing and registry callbacks do nothing for this editor.
     */
    public void storeUnit(String unitId, ConfigStore unitData) {}
    public void unitRegistered(UnitRegistry controller, String unitId) {}
    public void unitUnregistered(UnitRegistry controller, String unitId) {}

    /**
     * Moves focus to the first editable field of the selected tab: the begin date on the lifecycle
     * tab, the comment text on the comment tab.
     */
    protected void showActiveHelp() {
        if (tabbedPane.getSelectedComponent() == scrollPaneLifecycle) {
            new FocusRequester(dateFieldLIBEGIN);
        }
        else if (tabbedPane.getSelectedComponent() == scrollPaneComment) {
            new FocusRequester(textArea_LICOMMENT);
        }

    }

    /**
     * Refills the location combo from the optional database-specific query text, with the
     * %rowstates% placeholder replaced by DbUtil.rowStates(3). A lioid of -1 means no item is
     * preselected; any other value is passed as the key to select.
     */
    protected void loadLocations(int lioid) {
        comboBox_LILOID.removeAllItems();
        String sql = AppCore.getDbTextOptional(LocationDao.class,"QUERY_LOCATION_ALL", connector, true).replaceAll("(%rowstates%)", DbUtil.rowStates(3));
        ComboUtil.fillFromQuery(comboBox_LILOID, connector, connector.getDatabase(), sql, (lioid != -1 ? String.valueOf(lioid) : null), true, false);
    }

    /**
     * Reads the selected location's value as an int; no selection, a null value or a non-numeric
     * value leaves -1. With mode 4 and location 12 selected only the view button is enabled; with
     * mode 2 and no selection only the add button is.
     */
    protected void updateButtons() {

        int lioid = -1;
        try {
            lioid = Integer.parseInt(String.valueOf(((ComboItem) comboBox_LILOID.getSelectedItem()).getValue()));
        }
        catch (Exception e) { }

        boolean readOnly = mode == 4;

        buttonAddLoc_I18N.setEnabled(!readOnly);
        buttonEditLoc_I18N.setEnabled(lioid != -1 && !readOnly);
        buttonViewLoc_I18N.setEnabled(lioid != -1);
        buttonCopyLoc_I18N.setEnabled(lioid != -1 && !readOnly);
    }

    /**
     * Creates and lays out all widgets; the English texts set here are defaults, and prepareEditor
     * later overwrites the tab titles and the LIID label with localized text.
     */
    private void buildUi() {
        tabbedPane = new JTabbedPane();
        scrollPaneLifecycle = new JScrollPane();
        panelLifecycle = new JPanel();
        labelLIID_I18N = new JLabel();
        panel1 = new JPanel();
        labelLIID = new JLabel();
        labelLIPHASE_I18N = new JLabel();
        panel3 = new JPanel();
        comboBox_LIPHASE = new JComboBox<Object>();
        labelLILOID_I18N = new JLabel();
        panel2 = new JPanel();
        comboBox_LILOID = new JComboBox<Object>();
        toolBar2 = new JToolBar();
        buttonAddLoc_I18N = new JButton();
        buttonEditLoc_I18N = new JButton();
        buttonViewLoc_I18N = new JButton();
        buttonCopyLoc_I18N = new JButton();
        labelLIBEGIN_I18N = new JLabel();
        JPanel panel10 = new JPanel();
        dateFieldLIBEGIN = new DateField();
        labelBeginRight_I18N = new JLabel();
        labelLIROWSTATE_I18N = new JLabel();
        comboBox_LIROWSTATE = new JComboBox<Object>();
        labelLICHANGED_I18N = new JLabel();
        timestampPanelChanged = new TimestampPanel();
        labelLICREATED_I18N = new JLabel();
        timestampPanelCreated = new TimestampPanel();
        scrollPaneComment = new JScrollPane();
        panelComment = new JPanel();
        labelLICOMMENT_I18N = new JLabel();
        scrollPane = new JScrollPane();
        textArea_LICOMMENT = new JTextArea();

        //======== this ========
        setBorder(null);
        setName("this");
        setLayout(new BorderLayout());

        //======== tabbedPane ========
        {
            tabbedPane.setName("tabbedPane");

            //======== scrollPaneLifecycle ========
            {
                scrollPaneLifecycle.setViewportBorder(null);
                scrollPaneLifecycle.setBorder(null);
                scrollPaneLifecycle.setName("scrollPaneLifecycle");

                //======== panelLifecycle ========
                {
                    panelLifecycle.setBorder(new EmptyBorder(10, 10, 10, 20));
                    panelLifecycle.setAutoscrolls(true);
                    panelLifecycle.setName("panelLifecycle");
                    // Two columns (labels at preferred width, fields filling the rest) and eight
                    // rows; row 4 is a 10-pixel spacer and rows 6 and 7 are fixed at 20 pixels for
                    // the timestamp panels.
                    panelLifecycle.setLayout(new TableLayout(new double[][] {
                        {TableLayout.PREFERRED, TableLayout.FILL},
                        {20, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 20, 20}}));
                    ((TableLayout)panelLifecycle.getLayout()).setHGap(5);
                    ((TableLayout)panelLifecycle.getLayout()).setVGap(5);

                    //---- labelLIID_I18N ----
                    labelLIID_I18N.setText("Lifecycle:");
                    labelLIID_I18N.setName("labelLIID_I18N");
                    // Table constraints read column, row, column, row, then horizontal and
                    // vertical alignment; the label sits at column 0, row 0, aligned to the
                    // bottom.
                    panelLifecycle.add(labelLIID_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.BOTTOM));

                    //======== panel1 ========
                    {
                        panel1.setName("panel1");
                        panel1.setLayout(new TableLayout(new double[][] {
                            {TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED},
                            {TableLayout.PREFERRED}}));
                        ((TableLayout)panel1.getLayout()).setHGap(5);
                        ((TableLayout)panel1.getLayout()).setVGap(5);

                        //---- labelLIID ----
                        labelLIID.setFont(new Font("Tahoma", Font.BOLD, 13));
                        labelLIID.setName("labelLIID");
                        panel1.add(labelLIID, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));
                    }
                    panelLifecycle.add(panel1, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.FULL, TableLayout.FULL));

                    //---- labelLIPHASE_I18N ----
                    labelLIPHASE_I18N.setText("Phase:");
                    labelLIPHASE_I18N.setName("labelLIPHASE_I18N");
                    panelLifecycle.add(labelLIPHASE_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayout.FULL, TableLayout.FULL));

                    //======== panel3 ========
                    {
                        panel3.setName("panel3");
                        panel3.setLayout(new TableLayout(new double[][] {
                            {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL},
                            {TableLayout.PREFERRED}}));
                        ((TableLayout)panel3.getLayout()).setHGap(5);
                        ((TableLayout)panel3.getLayout()).setVGap(5);

                        //---- comboBox_LIPHASE ----
                        comboBox_LIPHASE.setName("comboBox_LIPHASE");
                        panel3.add(comboBox_LIPHASE, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.LEFT, TableLayout.CENTER));
                    }
                    panelLifecycle.add(panel3, new TableLayoutConstraints(1, 1, 1, 1, TableLayout.FULL, TableLayout.FULL));

                    //---- labelLILOID_I18N ----
                    labelLILOID_I18N.setText("Location:");
                    labelLILOID_I18N.setLabelFor(comboBox_LILOID);
                    labelLILOID_I18N.setName("labelLILOID_I18N");
                    panelLifecycle.add(labelLILOID_I18N, new TableLayoutConstraints(0, 2, 0, 2, TableLayout.FULL, TableLayout.FULL));

                    //======== panel2 ========
                    {
                        // Holds the location combo followed by its button toolbar on a single row.
                        panel2.setName("panel2");
                        panel2.setLayout(new TableLayout(new double[][] {
                            {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL},
                            {TableLayout.PREFERRED}}));
                        ((TableLayout)panel2.getLayout()).setHGap(5);
                        ((TableLayout)panel2.getLayout()).setVGap(5);

                        //---- comboBox_LILOID ----
                        comboBox_LILOID.setName("comboBox_LILOID");
                        panel2.add(comboBox_LILOID, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.LEFT, TableLayout.CENTER));

                        //======== toolBar2 ========
                        {
                            toolBar2.setFloatable(false);
                            toolBar2.setName("toolBar2");

                            //---- buttonAddLoc_I18N ----
                            buttonAddLoc_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/add2_16.png")));
                            buttonAddLoc_I18N.setToolTipText("Add new listed battery");
                            buttonAddLoc_I18N.setName("buttonAddLoc_I18N");
                            toolBar2.add(buttonAddLoc_I18N);

                            //---- buttonEditLoc_I18N ----
                            buttonEditLoc_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/pencil2_16.png")));
                            buttonEditLoc_I18N.setToolTipText("Edit the selected listed battery");
                            buttonEditLoc_I18N.setName("buttonEditLoc_I18N");
                            toolBar2.add(buttonEditLoc_I18N);

                            //---- buttonViewLoc_I18N ----
                            buttonViewLoc_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/eyeglasses_16.png")));
                            buttonViewLoc_I18N.setToolTipText("View the selected listed battery (read-only)");
                            buttonViewLoc_I18N.setName("buttonViewLoc_I18N");
                            toolBar2.add(buttonViewLoc_I18N);

                            //---- buttonCopyLoc_I18N ----
                            buttonCopyLoc_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/copy_16.png")));
                            buttonCopyLoc_I18N.setToolTipText("Copy the selected listed battery");
                            buttonCopyLoc_I18N.setName("buttonCopyLoc_I18N");
                            toolBar2.add(buttonCopyLoc_I18N);
                        }
                        panel2.add(toolBar2, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.FULL, TableLayout.FULL));
                    }
                    panelLifecycle.add(panel2, new TableLayoutConstraints(1, 2, 1, 2, TableLayout.FULL, TableLayout.FULL));

                    //---- labelLIBEGIN_I18N ----
                    labelLIBEGIN_I18N.setText("Begin Date:");
                    labelLIBEGIN_I18N.setName("labelLIBEGIN_I18N");
                    panelLifecycle.add(labelLIBEGIN_I18N, new TableLayoutConstraints(0, 3, 0, 3, TableLayout.FULL, TableLayout.FULL));

                    //======== panel10 ========
                    {
                        panel10.setName("panel10");
                        // Fixes the date field at 100 pixels, then a 5-pixel gap column, then the
                        // format hint.
                        panel10.setLayout(new TableLayout(new double[][] {
                            {100, 5, TableLayout.PREFERRED},
                            {TableLayout.PREFERRED}}));
                        ((TableLayout)panel10.getLayout()).setVGap(5);

                        //---- dateFieldLIBEGIN ----
                        dateFieldLIBEGIN.setToolTipText("Set the key expiration date, leave empty to let the key never expire");
                        dateFieldLIBEGIN.setOpaque(false);
                        dateFieldLIBEGIN.setName("dateFieldLIBEGIN");
                        panel10.add(dateFieldLIBEGIN, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));

                        //---- labelBeginRight_I18N ----
                        labelBeginRight_I18N.setText("Format: yyyy-MM-dd");
                        labelBeginRight_I18N.setName("labelBeginRight_I18N");
                        panel10.add(labelBeginRight_I18N, new TableLayoutConstraints(2, 0, 2, 0, TableLayout.FULL, TableLayout.FULL));
                    }
                    panelLifecycle.add(panel10, new TableLayoutConstraints(1, 3, 1, 3, TableLayout.FULL, TableLayout.FULL));

                    //---- labelLIROWSTATE_I18N ----
                    labelLIROWSTATE_I18N.setText("Status:");
                    labelLIROWSTATE_I18N.setLabelFor(comboBox_LIROWSTATE);
                    labelLIROWSTATE_I18N.setName("labelLIROWSTATE_I18N");
                    panelLifecycle.add(labelLIROWSTATE_I18N, new TableLayoutConstraints(0, 5, 0, 5, TableLayout.FULL, TableLayout.FULL));

                    //---- comboBox_LIROWSTATE ----
                    comboBox_LIROWSTATE.setEnabled(false);
                    comboBox_LIROWSTATE.setName("comboBox_LIROWSTATE");
                    panelLifecycle.add(comboBox_LIROWSTATE, new TableLayoutConstraints(1, 5, 1, 5, TableLayout.LEFT, TableLayout.FULL));

                    //---- labelLICHANGED_I18N ----
                    labelLICHANGED_I18N.setText("Changed:");
                    labelLICHANGED_I18N.setLabelFor(timestampPanelChanged);
                    labelLICHANGED_I18N.setName("labelLICHANGED_I18N");
                    panelLifecycle.add(labelLICHANGED_I18N, new TableLayoutConstraints(0, 6, 0, 6, TableLayout.FULL, TableLayout.FULL));

                    //---- timestampPanelChanged ----
                    timestampPanelChanged.setName("timestampPanelChanged");
                    panelLifecycle.add(timestampPanelChanged, new TableLayoutConstraints(1, 6, 1, 6, TableLayout.LEFT, TableLayout.CENTER));

                    //---- labelLICREATED_I18N ----
                    labelLICREATED_I18N.setText("Created:");
                    labelLICREATED_I18N.setLabelFor(timestampPanelCreated);
                    labelLICREATED_I18N.setName("labelLICREATED_I18N");
                    panelLifecycle.add(labelLICREATED_I18N, new TableLayoutConstraints(0, 7, 0, 7, TableLayout.FULL, TableLayout.FULL));

                    //---- timestampPanelCreated ----
                    timestampPanelCreated.setName("timestampPanelCreated");
                    panelLifecycle.add(timestampPanelCreated, new TableLayoutConstraints(1, 7, 1, 7, TableLayout.LEFT, TableLayout.CENTER));
                }
                scrollPaneLifecycle.setViewportView(panelLifecycle);
            }
            // Tab order matters: index 0 is this tab and index 1 the comment tab, as assumed by
            // prepareEditor and createTabMap.
            tabbedPane.addTab("Lifecycle", scrollPaneLifecycle);

            //======== scrollPaneComment ========
            {
                scrollPaneComment.setViewportBorder(null);
                scrollPaneComment.setBorder(null);
                scrollPaneComment.setName("scrollPaneComment");

                //======== panelComment ========
                {
                    panelComment.setBorder(new EmptyBorder(10, 10, 10, 20));
                    panelComment.setAutoscrolls(true);
                    panelComment.setName("panelComment");
                    panelComment.setLayout(new TableLayout(new double[][] {
                        {TableLayout.PREFERRED, TableLayout.FILL},
                        {TableLayout.PREFERRED}}));
                    ((TableLayout)panelComment.getLayout()).setHGap(5);
                    ((TableLayout)panelComment.getLayout()).setVGap(5);

                    //---- labelLICOMMENT_I18N ----
                    labelLICOMMENT_I18N.setText("Comment:");
                    labelLICOMMENT_I18N.setLabelFor(textArea_LICOMMENT);
                    labelLICOMMENT_I18N.setName("labelLICOMMENT_I18N");
                    panelComment.add(labelLICOMMENT_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.TOP));

                    //======== scrollPane ========
                    {
                        scrollPane.setName("scrollPane");

                        //---- textArea_LICOMMENT ----
                        textArea_LICOMMENT.setRows(20);
                        textArea_LICOMMENT.setColumns(50);
                        textArea_LICOMMENT.setName("textArea_LICOMMENT");
                        scrollPane.setViewportView(textArea_LICOMMENT);
                    }
                    panelComment.add(scrollPane, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.FULL, TableLayout.FULL));
                }
                scrollPaneComment.setViewportView(panelComment);
            }
            tabbedPane.addTab("Comment", scrollPaneComment);
        }
        // Placed in NORTH so the tabs keep their preferred height instead of stretching with the
        // host panel.
        add(tabbedPane, BorderLayout.NORTH);
    }

    /**
     * Handles the four location buttons by queueing a LocationPhotoButtonAction on the Swing event
     * queue, so it runs after the current event has finished dispatching.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new com.lf.battman.battery.LocationPhotoButtonAction(this, e));
    }

    private JTabbedPane tabbedPane;
    private JScrollPane scrollPaneLifecycle;
    private JPanel panelLifecycle;
    private JLabel labelLIID_I18N;
    private JPanel panel1;
    private JLabel labelLIID;
    private JLabel labelLIPHASE_I18N;
    private JPanel panel3;
    private JComboBox comboBox_LIPHASE;
    private JLabel labelLILOID_I18N;
    private JPanel panel2;
    /**
     * Unlike the other widgets, the location combo and its four buttons are package-visible, so
     * other classes in this package can reach them.
     */
    JComboBox comboBox_LILOID;
    private JToolBar toolBar2;
    JButton buttonAddLoc_I18N;
    JButton buttonEditLoc_I18N;
    JButton buttonViewLoc_I18N;
    JButton buttonCopyLoc_I18N;
    private JLabel labelLIBEGIN_I18N;
    private DateField dateFieldLIBEGIN;
    private JLabel labelBeginRight_I18N;
    private JLabel labelLIROWSTATE_I18N;
    private JComboBox comboBox_LIROWSTATE;
    private JLabel labelLICHANGED_I18N;
    private TimestampPanel timestampPanelChanged;
    private JLabel labelLICREATED_I18N;
    private TimestampPanel timestampPanelCreated;
    private JScrollPane scrollPaneComment;
    private JPanel panelComment;
    private JLabel labelLICOMMENT_I18N;
    private JScrollPane scrollPane;
    private JTextArea textArea_LICOMMENT;
}
