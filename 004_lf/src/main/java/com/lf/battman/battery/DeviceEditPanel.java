/*
 * Edits one row of the DEVICE table in a three-tab Swing form (device data, photo, comment) backed
 * by an updatable JDBC result set. The host builds the parameter table with createParams, then
 * calls prepareEditor, loadData, loadRecord, closeRecord and onOpen in turn. prepareEditor
 * validates the parameters and builds the components once. loadData fills the combos, opens a
 * connection, queries the row and binds it through RecordBinder. saveRecord later writes the
 * edited values back, and release closes the result set and the connection. The mode chosen in
 * prepareEditor steers every stage: 1 inserts a new row, 3 inserts a copy, 4 opens read-only, and
 * any other value updates the row in place.
 */
package com.lf.battman.battery;

import com.lf.commons.gui.SearchHighlighter;
import com.lf.commons.gui.FocusRequester;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.gui.StatusBar;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.combo.ComboUtil;
import com.lf.commons.gui.editor.RecordEditor;
import com.lf.commons.gui.editor.EditorSupport;
import com.lf.commons.gui.fields.TextFieldPanel;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.gui.panel.TimestampPanel;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbUtil;
import com.lf.commons.db.RecordBinder;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;
import com.lf.commons.util.OrderedHashtable;
import com.lf.battman.core.AppCore;
import com.lf.battman.battery.query.DeviceDialogs;
import com.lf.battman.battery.query.LocationDao;
import com.lf.battman.battery.query.OrganizationDao;
import com.lf.battman.panel.SerialPortEditPanel;
import com.lf.battman.panel.RfidReaderSettingsPanel;
import com.lf.battman.serial.SerialDevice;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Implements RecordEditor for the host's load/save lifecycle, ConfigurableUnit for stored
 * configuration, and ActionListener for the toolbar buttons and the type combo.
 */
public class DeviceEditPanel extends javax.swing.JPanel implements RecordEditor, ConfigurableUnit, ActionListener {

	/**
	 * Resolved once from the classpath; getIcon passes its string form to ResourceManager as the
	 * lookup key.
	 */
	protected static final URL iconUrl = DeviceEditPanel.class.getResource("/com/lf/battman/resource/mda_24.png");
	
	/**
	 * Keys under which createParams stores, and prepareEditor reads, the device id and the
	 * DbConnection.
	 */
	protected static final String dvidParamKey = "PARAM_DVID";
	protected static final String connectorParamKey = "PARAM_CONNECTOR";
	
	/**
	 * Mode from the last prepareEditor call, -1 until then; loadData, loadRecord, onOpen,
	 * saveRecord and updateButtonStates all branch on it.
	 */
	protected int mode = -1;
	/**
	 * May be null only in add mode; prepareEditor rejects a missing id in every other mode.
	 */
	protected String deviceId = null;
	protected DbConnection connector = null;
	/**
	 * Dedicated connection opened by loadData and closed by release after resultSet, which lives
	 * on it.
	 */
	protected Connection connection = null;
	/**
	 * Read-only in mode 4, updatable otherwise; saveRecord needs the updatable form for its
	 * update, insert and blob calls.
	 */
	protected ResultSet resultSet = null;
	protected StatusBar statusReporter = null;
	protected JButton okButton = null;
	protected JButton cancelButton = null;
	protected JButton applyButton = null;
	protected JButton helpButton = null;
	protected JButton closeButton = null;
	protected boolean initialized = false;
	/**
	 * Filled by countMatching for search marking; releaseComponents empties it and sets it back to
	 * null.
	 */
	protected Vector collectedComponents = null;
	/**
	 * Created in loadData and shared by loadRecord, closeRecord and saveRecord, so loadData must
	 * run before any of them.
	 */
	protected RecordBinder recordBinder = null;
	/**
	 * configureUnit keeps the id and store even before the components exist, so prepareEditor can
	 * replay the call after building them.
	 */
	protected String unitId = null;
	protected ConfigStore unit = null;
	/**
	 * Photo state shared by loadPhoto, clearForm and saveRecord: bytes and name are both null when
	 * no photo is shown, and photoChanged makes saveRecord rewrite DVPHOTO for an existing row.
	 */
	protected byte[] photoData = null;
	protected String photoName = null;
	protected boolean photoChanged = false;
	/**
	 * saveRecord writes serial port settings into DVPARAMS only when this is set and reports a
	 * serial device; otherwise DVPARAMS is written as null.
	 */
	protected SerialDevice connectorInfo = null;

	
	public DeviceEditPanel() {

		super();
		
		// Outside design time the components are built lazily by the first prepareEditor call, so
		// the widget fields stay null until then.
		if (Beans.isDesignTime()) {
			initComponents();
		}
	}
	
	@Override
	protected void finalize(){

        // Calls the superclass finalizer first, then empties collectedComponents; any Throwable is
        // rethrown through sneakyThrow, so the override needs no throws clause.
        try {

            super.finalize();

            if (collectedComponents != null) {

                collectedComponents.removeAllElements();
            }
        }
        catch (Throwable throwable) {

            throw sneakyThrow(throwable);
        }
    }

	/**
	 * Builds one parameter table per id, in input order, each holding that id and the same
	 * connector; an empty array gives an empty result. Hashtable rejects null values, so a null id
	 * or a null connector makes put throw NullPointerException. Example: ids {"7", "9"} give two
	 * tables, the first mapping PARAM_DVID to "7".
	 */
	public static Object[] createParams(String[] dvIds, DbConnection connector){

   		Object[] result = new Object[dvIds.length];
   		
   		for(int i = 0; i < dvIds.length; i++){

   			Hashtable param = new Hashtable(2);

   			param.put(dvidParamKey, dvIds[i]);
   			param.put(connectorParamKey, connector);

   			result[i] = param;
   		}
   		
		return result;
	}

	/******************************************************************************/
	/*** DialogPanel interface                                                  ***/
	/******************************************************************************/
	
	@Override
	public String getTitle() {

		// Any failure while resolving the connector's display name is ignored and the title is
		// returned without a suffix; otherwise the name is appended in parentheses after the
		// localized title text.
		String connectorName = null;

		try {

			if (connector != null) {

				connectorName = connector.getDatabase().getDisplayName(connector);
			}
		}
		catch (Exception excp) {
		}

		return AppCore.getText(DeviceEditPanel.class, "TITLE") + ((connectorName != null) ? ((" (" + connectorName + ')') ) : (""));
	}

	@Override
	public ImageIcon getIcon() {

		// The cached resource is cast to ImageIcon, so the manager must hold an icon under this
		// URL string.
		return (ImageIcon)ResourceManager.getInstance().request(iconUrl.toString());
	}

	@Override
	public void setStatusBar(StatusBar statusReporter){
		
		this.statusReporter = statusReporter;
	}

	@Override
	public void setButton(int buttonEnum, JButton button) {

		// Each of the five accepted values stores the button in its own field; any other value is
		// ignored. The OK button has to arrive before the first prepareEditor call, because only
		// that call binds it to the text fields.
		if (buttonEnum == 17)
			this.okButton = button;

		else if (buttonEnum == 23)
			this.cancelButton = button;

		else if (buttonEnum == 47)
			this.applyButton = button;

		else if (buttonEnum == 103)
			this.helpButton = button;

		else if (buttonEnum == 111)
			this.closeButton = button;
	}

	@Override
	public void setEnabled(boolean enabled) {

		// Toggles the three tab panels instead of calling super.setEnabled, then recomputes the
		// toolbar buttons so view mode and empty selections still disable them; any exception is
		// swallowed.
		try{

			ImageUtil.setEnabledRecursive(devicePanel, enabled);
			ImageUtil.setEnabledRecursive(photoPanel, enabled);
            ImageUtil.setEnabledRecursive(commentPanel, enabled);

            updateButtonStates();

		}
		catch(Exception exception){

		}
	}
	
	@Override
	public int countMatching(String excludeToken) {

		// Collects this panel's components afresh on every call, hands them to SearchHighlighter
		// with the token and returns the size of the collection after markMatching has seen it.
		collectedComponents = new Vector(0);
		ImageUtil.collectComponents(this, collectedComponents, null);
		SearchHighlighter.markMatching(collectedComponents, excludeToken);
		return collectedComponents.size();
	}

	@Override
	public void releaseComponents(String includeToken) {

		// Must follow countMatching: collectedComponents is null before that call and again after
		// this method ends.
		SearchHighlighter.unmarkMatching(collectedComponents, includeToken);
		collectedComponents.removeAllElements();
		collectedComponents = null;
	}

	@Override
	public OrderedHashtable createTabMap() {
		
		// Tab titles become the keys, so prepareEditor must already have set them; indices 0 to 2
		// follow the order of addTab in initComponents.
		OrderedHashtable tabMap = new OrderedHashtable(3);

		tabMap.put(this.tabbedPane.getTitleAt(0), this.devicePanel);
		tabMap.put(this.tabbedPane.getTitleAt(1), this.photoPanel);
        tabMap.put(this.tabbedPane.getTitleAt(2), this.commentPanel);
		
		return EditorSupport.mapTabs(tabMap, new Hashtable(1));
	}
	
	@Override
	public Component prepareEditor(Object params, int mode) {

		// Any non-Hashtable argument, a value of the wrong type (its ClassCastException is caught)
		// or a failed check ends in IllegalArgumentException before any component is touched.
		// Example: mode 1 with no id and a connected, ready connector passes; mode 2 with no id
		// fails.
		boolean paramsValid = true;

		if(params instanceof Hashtable)
			try{

				// The mode is stored before validation, so it changes even when the call then
				// throws.
				this.mode = mode;
				final Hashtable helper = (Hashtable)params;

				deviceId = (String)helper.get(dvidParamKey);
				// a device id is only optional when adding
				paramsValid &= (deviceId != null) || (this.mode == 1);

				connector = (DbConnection)helper.get(connectorParamKey);
				// The connector must be non-null, connected and ready; && stops at null, and &=
				// keeps any earlier false.
				paramsValid &= (connector != null) && connector.isConnected() && connector.isReady();
			}
			catch(Exception exception){

				exception.printStackTrace();
				paramsValid = false;
			}
		else
			paramsValid = false;

		if(!paramsValid)
			throw new IllegalArgumentException("Parameter params is invalid, call createParams() properly first");

		// Runs once per panel; later calls only refresh mode, id, connector and the status bar.
		if(!initialized){

			initComponents();

			// Replaces the built-in tab titles with localized ones, which createTabMap then uses
			// as keys.
			this.tabbedPane.setTitleAt(0, AppCore.getText(this.getClass(), "TAB_DEVICE"));
			this.tabbedPane.setTitleAt(1, AppCore.getText(this.getClass(), "TAB_PHOTO"));
			this.tabbedPane.setTitleAt(2, AppCore.getText(this.getClass(), "TAB_COMMENT"));

			this.chargerPanel.setBorder(new TitledBorder(AppCore.getText(this.getClass(), "BORDER_CHARGER")));
			
			this.labelDVID_I18N.setLabelFor(this.idValueLabel);

			this.labelDVPHOTO_I18N.setLabelFor(this.labelPreview_I18N);

			// Shown until loadRecord writes the real id; copy mode and clearForm keep or restore
			// this text.
			this.idValueLabel.setText(AppCore.getText(DeviceEditPanel.class, "AUTO_INCREMENT"));

			AppCore.getTextCount(this, DeviceEditPanel.class);

			// Filled once here; release later resets its selection to index 0.
			ComboUtil.fillRowStates(this.rowStateCombo, null, 7);

			// Collects JTextFields and TextFieldPanels from the device and photo tabs but only
			// JTextFields from the comment tab, so every element is one of these two types and the
			// casts below hold.
			final Vector components = new Vector(0);

			ImageUtil.collectComponents(this.devicePanel, components, JTextField.class.getName());
			ImageUtil.collectComponents(this.devicePanel, components, TextFieldPanel.class.getName());

			ImageUtil.collectComponents(this.photoPanel, components, JTextField.class.getName());
			ImageUtil.collectComponents(this.photoPanel, components, TextFieldPanel.class.getName());

			ImageUtil.collectComponents(this.commentPanel, components, JTextField.class.getName());

			for(Object component : components)
				if(component instanceof JTextField)
					ImageUtil.decorateTextField((JTextField)component);

				else
					ImageUtil.decorateTextField(((TextFieldPanel)component).getTextField());

			// textComponents keeps the order of components, one text field per element, including
			// the inner field of each TextFieldPanel.
			if(this.okButton != null){

				final JTextField[] textComponents = new JTextField[components.size()];

				for(int i = 0; i < components.size(); i++)
					if(components.elementAt(i) instanceof JTextField)
						textComponents[i] = (JTextField)components.elementAt(i);
					else
						textComponents[i] = ((TextFieldPanel)components.elementAt(i)).getTextField();

				ImageUtil.bindButton(this.okButton, textComponents);
			}

			// Passes the labels of the manufacturer, photo and comment rows to
			// ImageUtil.adjustLabels.
			ImageUtil.adjustLabels(new Component[]{
				this.labelDVOGID_I18N,
				this.labelDVPHOTO_I18N,
                this.labelDVCOMMENT_I18N});

			// This panel listens to the eight location and manufacturer buttons, the two photo
			// buttons and the type combo; actionPerformed forwards every one of these events.
			this.buttonAddOrg_I18N.addActionListener(this);
			this.buttonEditOrg_I18N.addActionListener(this);
			this.buttonViewOrg_I18N.addActionListener(this);
            this.buttonCopyOrg_I18N.addActionListener(this);

			this.buttonAddLoc_I18N.addActionListener(this);
			this.buttonEditLoc_I18N.addActionListener(this);
			this.buttonViewLoc_I18N.addActionListener(this);
            this.buttonCopyLoc_I18N.addActionListener(this);

			this.buttonOpenFile_I18N.addActionListener(this);
			this.buttonClearPreview_I18N.addActionListener(this);

			this.typeCombo.addActionListener(this);

			// Tab switches and manufacturer selections go to their own listener classes, each
			// given this panel.
			this.tabbedPane.addChangeListener(new DevicePhotoChangeListener(this));

			this.manufacturerCombo.addActionListener(new DevicePhotoActionListener(this));

			// Set before replaying the stored configuration, so configureUnit does not return
			// early.
			this.initialized = true;

			// Replays a configureUnit call that arrived before the components existed.
			if(unit != null)
				this.configureUnit(unitId, unit);
		}

		// This loading state is cleared in closeRecord's finally block.
		if(statusReporter != null){

            statusReporter.getProgressPanel().getProgressBar().setIndeterminate(true);
			statusReporter.showMessage(AppCore.getText(DeviceEditPanel.class, "LOADING"), MessageLevel.INFO);
		}

		return this;
	}

	@Override
	public void loadData(Object params) {

		try {

		// The combos are refilled before binding, so the stored ids can be matched against loaded
		// items; -1 means no preselection.
		this.loadManufacturers(-1);
		this.loadLocations(-1);

		this.typeCombo.removeAllItems();
		DeviceDialogs.fillStringCombo(this.typeCombo, null, false);
		
		// In add mode the query uses the id -1 instead of a real id; that result set serves as the
		// target for moveToInsertRow in saveRecord.
		this.connection = this.connector.getDatabase().openConnection(this.connector, this.connector.getDatabaseName());

		// mode 1 adds a new device, mode 4 only views it
		this.resultSet = DeviceDialogs.queryDevicesByDvid(this.connector, this.connection, (mode == 1) ? new String[]{"-1"} : new String[]{this.deviceId}, 7, (mode == 4) ? ResultSet.CONCUR_READ_ONLY : ResultSet.CONCUR_UPDATABLE);
		
		// Binds the three tab panels to the result set under this class's simple name. Any
		// exception is only printed, leaving resultSet or recordBinder unset, so later steps that
		// use them end with false.
		this.recordBinder = new RecordBinder(this.getClass().getSimpleName());
		this.recordBinder.bind(this.connector, this.resultSet, new Container[]{this.devicePanel, this.photoPanel, this.commentPanel});

		} catch (Exception exception) {

			exception.printStackTrace();
		}
	}

	@Override
	public boolean loadRecord(Object params) {

		// Add mode reads nothing and reports success. Other modes advance the cursor once; no row
		// gives false, and any exception also gives false.
		boolean result = false;

		try {
			
			if((mode != 1) && (this.resultSet.next())){

				// The three charger fields are filled by hand here, and saveRecord writes them
				// back by hand as well.
				this.textFieldDVBAYS_I18N.setText(this.resultSet.getString("DVBAYS"));
				this.textFieldDVPROGRAMS_I18N.setText(this.resultSet.getString("DVPROGRAMS"));
				this.textFieldDVSTATUS_I18N.setText(this.resultSet.getString("DVSTATUS"));
			
				// The binder fills the bound components; its result is what this method returns
				// when nothing later throws.
				result = this.recordBinder.loadRecord(this.resultSet);
				
				// a copy keeps the auto increment text
				if(mode != 3)
					this.idValueLabel.setText(resultSet.getString("DVID").trim());
				
				// The change stamp is set only when both time and user are present, so a
				// never-changed row leaves it blank; the creator user is trimmed and must
				// therefore be non-null for the load to succeed.
				if((this.resultSet.getObject("DVCHANGED") != null) && (this.resultSet.getString("DVCHUSER") != null)){

					this.changedStamp.setTimestamp(this.resultSet.getTimestamp("DVCHANGED"));
					this.changedStamp.setUser(this.resultSet.getString("DVCHUSER").trim());
				}
				this.createdStamp.setTimestamp(this.resultSet.getTimestamp("DVCREATED"));
				this.createdStamp.setUser(this.resultSet.getString("DVCRUSER").trim());

				try{

					// Photo failures are only printed and do not fail the record, and an empty or
					// missing blob leaves the preview as it is. isNewPhoto is false, so a loaded
					// photo is not marked changed; in copy mode saveRecord writes it anyway.
					final byte[] photoData = this.connector.readBlob(this.resultSet, "DVPHOTO");
					if((photoData != null) && (photoData.length >= 1)){

						final String photoName = this.resultSet.getString("DVPHOTONAME");

						this.loadPhoto(new ByteArrayInputStream(photoData), photoName, false);
					}

				}
				catch(Exception exception){

					exception.printStackTrace();
				}

			}
			else
				result = mode == 1;

		} catch (Exception exception) {

			exception.printStackTrace();
			result = false;
		}
		
		return result;
	}

	@Override
	public boolean closeRecord(Object params) {

		boolean result = false;

		try {

			// Only modes other than add loaded through the binder, so only they finish and end
			// that load.
			if(mode != 1){

				result = this.recordBinder.finishLoad(this.resultSet);
				this.recordBinder.endLoad();

			}
			else
				result = true;

		} catch (Exception exception) {

			exception.printStackTrace();
			result = false;
		}
		finally{

			// Runs even when finishing fails, returning the status bar to its idle state set
			// before prepareEditor.
			if(statusReporter != null){

				statusReporter.showMessage("", MessageLevel.NONE);
				statusReporter.getProgressPanel().getProgressBar().setIndeterminate(false);
			}
		}
		
		return result;
	}

	@Override
	public void onOpen(Object params) {

		// Add and copy start on the device tab; other modes keep the selected tab. Focus then goes
		// to that tab's main field.
		if((this.mode == 1) || (this.mode == 3))
			this.tabbedPane.setSelectedComponent(this.devicePane);
		
		this.focusActiveTab();
	}

	@Override
	public boolean saveRecord(Object params, Properties settings) {

		// Order matters: the cursor moves to the insert row before the binder stores into it, the
		// new id is generated only after storeRecord succeeds, and insertRow or updateRow runs
		// last, after every column is set.
		if(statusReporter != null){

            statusReporter.getProgressPanel().getProgressBar().setIndeterminate(true);
			statusReporter.showMessage(AppCore.getText(DeviceEditPanel.class, "SAVING"), MessageLevel.INFO);
		}

		boolean result = false;
		try {
			
			// modes 1 (add) and 3 (copy) insert a new row
			if((this.mode == 1) || (this.mode == 3))
				this.resultSet.moveToInsertRow();
			
			// endStore follows storeRecord even when it returned false; the remaining writes
			// happen only on success.
			result = this.recordBinder.storeRecord(this.resultSet);
			this.recordBinder.endStore();

			if(result){

				if((this.mode == 1) || (this.mode == 3)){
					
					// The new id comes from connector.generateId for the DEVICE table and goes
					// into DVID of the insert row.
					final int newDeviceId = this.connector.generateId(this.connector.getQualifiedTableName("DEVICE"), "DEVICE");
					
					this.resultSet.updateInt("DVID", newDeviceId);
				}

				// tmp stays null when nothing is selected or the item is not a ComboItem.
				// String.valueOf turns a null item value into the text "null", which is not blank,
				// so that case skips the charger columns.
				String tmp = null;
				try{
					
					tmp = String.valueOf(((ComboItem)this.typeCombo.getSelectedItem()).getValue());
				}
				catch(Exception excp){
					
				}
				
				// Charger columns are written only when the type has no usable value, for example
				// an item whose value is "" or "  "; otherwise they keep what the binder stored.
				if((tmp == null) || tmp.trim().isEmpty()){

					this.resultSet.updateString("DVBAYS", this.textFieldDVBAYS_I18N.getText());
					this.resultSet.updateString("DVPROGRAMS", this.textFieldDVPROGRAMS_I18N.getText());
					this.resultSet.updateString("DVSTATUS", this.textFieldDVSTATUS_I18N.getText());
				}

				// Inserts always write the photo columns, so a copy keeps the source photo;
				// updates do so only when photoChanged is set.
				if(this.photoChanged || (this.mode == 1) || (this.mode == 3)){

					// Both bytes and name are needed; otherwise the blob becomes SQL NULL and the
					// name an empty string.
					if((this.photoData != null) && (this.photoName != null)){

						this.connector.writeBlob(this.resultSet, "DVPHOTO", this.photoData);
						this.resultSet.updateString("DVPHOTONAME", this.photoName);
					}
					else{

						this.resultSet.updateObject("DVPHOTO", null);
						this.resultSet.updateString("DVPHOTONAME", "");
					}
				}

                // DVPARAMS is always written: serialized properties for a serial device, null for
                // other devices or when serialization failed.
                byte[] deviceParams = null;

                // serial devices keep their parameters in DVPARAMS
                if((this.connectorInfo != null) && this.connectorInfo.isSerialDevice()){

                    try{

                        final Properties helper = new Properties();

                        this.paramsPanel.storeProperties(helper);

                        // Only a serial device named RFID_READER adds the RFID panel's settings to
                        // the same Properties object, after the port settings.
                        if((this.connectorInfo.getDeviceName() != null) && this.connectorInfo.getDeviceName().equals("RFID_READER")){

                            this.rfidPanel.saveProperties(helper);
                        }

                        final ByteArrayOutputStream stream = new ByteArrayOutputStream();

                        // Properties.store writes the text form, including its date comment line;
                        // a null comments argument adds no further comment.
                        helper.store(stream, null);

                        stream.flush();
                        stream.close();

                        deviceParams = stream.toByteArray();
                    }
                    catch(Exception excp){

                        excp.printStackTrace();
                    }
                }

                // A failed serialization leaves deviceParams null, so the column is cleared
                // instead of the save failing.
                if(deviceParams != null)
                    this.connector.writeBlob(this.resultSet, "DVPARAMS", deviceParams);

                else
                    this.resultSet.updateObject("DVPARAMS", null);


				// Inserts stamp the creation time and user; updates stamp the change time and user
				// and leave the creation columns alone.
				if((this.mode == 1) || (this.mode == 3)){
					
					this.resultSet.updateTimestamp("DVCREATED", new Timestamp(new Date().getTime()));
					this.resultSet.updateString("DVCRUSER", this.connector.getUserName());
				}
				else{
					
					this.resultSet.updateTimestamp("DVCHANGED", new Timestamp(new Date().getTime()));
					this.resultSet.updateString("DVCHUSER", this.connector.getUserName());
				}
				
				// Extra settings are written into the row before it is posted, so they join the
				// same insert or update.
				DbUtil.writeProperties(this.resultSet, settings, this.connector);

				// Add and copy post the insert row; any other mode posts an update to the current
				// row.
				if((this.mode == 1) || (this.mode == 3))
					this.connector.insertRow(this.resultSet);
				else
					this.connector.updateRow(this.resultSet);
			}

		} catch (Exception exception) {

			exception.printStackTrace();
			// The caller's settings object ends up empty after any failure.
			settings.clear();

			result = false;
		}
		finally{

			// The busy state ends in every case; a failed save leaves an error message in place of
			// the empty one.
			if(statusReporter != null){

                statusReporter.getProgressPanel().getProgressBar().setIndeterminate(false);
				if(result)
					statusReporter.showMessage("", MessageLevel.NONE);
				else
					statusReporter.showMessage(AppCore.getText(DeviceEditPanel.class, "ERROR_SAVE"), MessageLevel.ERROR);
			}
		}
		
		return result;
	}

	@Override
	public void release(Object params) {
		
		// Resets the four combos to their first item, which needs each to hold at least one:
		// JComboBox throws IllegalArgumentException for index 0 on an empty list. The result set
		// is closed before the connection it was created on.
		this.locationCombo.setSelectedIndex(0);
		this.manufacturerCombo.setSelectedIndex(0);
		this.typeCombo.setSelectedIndex(0);
		this.rowStateCombo.setSelectedIndex(0);

		DbUtil.closeResultSet(this.resultSet);
		DbUtil.closeConnection(this.connection);
	}
	
	@Override
	public void clearForm(Object params) {
		
		// Collects the same fields as prepareEditor and empties them; combo selections are left to
		// release.
		final Vector components = new Vector(0);

		ImageUtil.collectComponents(this.devicePanel, components, JTextField.class.getName());
		ImageUtil.collectComponents(this.devicePanel, components, TextFieldPanel.class.getName());

		ImageUtil.collectComponents(this.photoPanel, components, JTextField.class.getName());
		ImageUtil.collectComponents(this.photoPanel, components, TextFieldPanel.class.getName());

		ImageUtil.collectComponents(this.commentPanel, components, JTextField.class.getName());

		for(Object component : components)
			if(component instanceof JTextField)
				((JTextField)component).setText("");

			else
				((TextFieldPanel)component).setFieldText("");
		
		this.commentArea.setText("");
		// The id text goes back to the auto-increment notice that prepareEditor first set.
		this.idValueLabel.setText(AppCore.getText(DeviceEditPanel.class, "AUTO_INCREMENT"));

		this.changedStamp.clear();
		this.createdStamp.clear();

		// The photo state returns to "no photo", so a following insert writes SQL NULL for
		// DVPHOTO.
		this.labelPreview_I18N.setIcon(null);
		this.labelPreview_I18N.setToolTipText(null);
		this.photoName = null;
		this.photoData = null;
		this.photoChanged = false;
	}

	/******************************************************************************/
	/*** ConfigurableUnit interface                                             ***/
	/******************************************************************************/

	@Override
	public void unitRegistered(UnitRegistry registrar, String unitId) {

		// currently no action required
	}

	@Override
	public void unitUnregistered(UnitRegistry registrar, String unitId) {

		// currently no action required
	}

	@Override
	public void configureUnit(String unitId, ConfigStore cfg) {
		
		// Stores the id and store even before initialization; prepareEditor replays this call once
		// the components exist.
		this.unitId = unitId;
		this.unit = cfg;
		
		if(!initialized)
			return;
	}

	@Override
	public void storeUnit(String unitId, ConfigStore cfg) {
	    // currently no action required
	}
	
	/******************************************************************************/
	/*** various helper stuff...                                                ***/
	/******************************************************************************/

	protected void focusActiveTab(){
		
		// Compares the selected tab with the three scroll panes added in initComponents; the photo
		// tab requests no focus.
		if(tabbedPane.getSelectedComponent() == devicePane)
		    new FocusRequester(nameField);
		else if(tabbedPane.getSelectedComponent() == photoPane)
		    ; // nothing to focus on the photo tab
		else if(tabbedPane.getSelectedComponent() == commentPane)
			new FocusRequester(commentArea);
	}

	protected void loadManufacturers(int manufacturerId){

		// Old items are removed first so repeated loads do not pile up. The %rowstates%
		// placeholder in the query text is replaced with DbUtil.rowStates(3) through replaceAll,
		// which reads the search as a regex and the value as a replacement string. An id of -1
		// passes null, so no item is preselected.
		this.manufacturerCombo.removeAllItems();
		
		String orgQuery = AppCore.getDbTextOptional(OrganizationDao.class, "QUERY_ORGANIZATION_ALL", this.connector, true)
				.replaceAll("(%rowstates%)", DbUtil.rowStates(3));

		ComboUtil.fillFromQuery(	this.manufacturerCombo, 
				this.connector, 
				this.connector.getDatabase(), 
				orgQuery, 
				(manufacturerId != -1) ? String.valueOf(manufacturerId) : null, 
                true,
				false);
	}

	protected void loadLocations(int locationId){
		
		// Same steps as loadManufacturers, using the location query and locationCombo.
		this.locationCombo.removeAllItems();

		String locQuery = AppCore.getDbTextOptional(LocationDao.class, "QUERY_LOCATION_ALL", this.connector, true)
				.replaceAll("(%rowstates%)", DbUtil.rowStates(3));

		ComboUtil.fillFromQuery(	this.locationCombo, 
				this.connector, 
				this.connector.getDatabase(), 
				locQuery, 
				(locationId != -1) ? String.valueOf(locationId) : null, 
                true,
				false);
	}

	protected void loadPhoto(InputStream imageStream, String photoName, boolean isNewPhoto){
		
		try{
			
			// The whole stream is read in 1024-byte chunks into photoData, so the same bytes feed
			// both the preview and a later save. Any exception or an unusable image falls through
			// to the reset below; the stream is closed on both paths because finally runs before
			// the early return.
			final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

			final byte[] buffer = new byte[1024];
			int read = -1;

			while((read = imageStream.read(buffer)) != -1)
				byteStream.write(buffer, 0, read);

			byteStream.flush();
			this.photoData = byteStream.toByteArray();

			final ImageIcon icon = ImageUtil.createIcon(this.photoData);

			// ImageIcon reports -1 for width or height when the image could not be loaded, so such
			// data counts as a failure.
			if((icon != null) && (icon.getIconWidth() != -1) && (icon.getIconHeight() != -1)){

				// The preview is scaled to the label size minus 5 pixels each way; for example, a
				// 300 by 200 label gets a 295 by 195 image.
				final Dimension size = this.labelPreview_I18N.getSize();
				final Image resizedIcon = 
                        ImageUtil.scaleImage(icon.getImage(), this, size.width - 5, size.height - 5);

				this.labelPreview_I18N.setIcon(new ImageIcon(resizedIcon));

				this.photoName = photoName;
				// Assigned rather than combined: loading a stored photo sets the flag back to
				// false, while a newly chosen one sets it true.
				this.photoChanged = isNewPhoto;

				// The tooltip text gets the original width, height and photo name in place of its
				// three placeholders.
				final String toolTip =
						AppCore.getTextWithArgs(
								DeviceEditPanel.class,
								"TOOLTIP_PREVIEW",
								new String[]{
										"(%width%)",
										"(%height%)",
										"(%name%)"},
								new String[]{
										String.valueOf(icon.getIconWidth()),
										String.valueOf(icon.getIconHeight()),
										String.valueOf(this.photoName)});

				this.labelPreview_I18N.setToolTipText(toolTip);

				// Clears the label text so only the image shows.
				this.labelPreview_I18N.setText(null);

				return;
			}
		}
		catch(Exception exception){
			
			exception.printStackTrace();
		}
		finally{
			
			try{
				
				imageStream.close();
			}
			catch(Exception exception){
				
			}
		}

		// On failure the flag is combined with its old value, so a failed new photo still counts
		// as a change and the cleared photo is saved as SQL NULL; a failed stored photo keeps any
		// earlier flag.
		this.photoChanged = isNewPhoto || this.photoChanged;
		this.photoData = null;
		this.photoName = null;
		this.labelPreview_I18N.setIcon(null);
		this.labelPreview_I18N.setToolTipText(null);

		final String errorMessage =
				AppCore.getText(DeviceEditPanel.class, "OPEN_FAILED");

		// The error appears only if a status bar was set, as a timed message.
		if(this.statusReporter != null)
			this.statusReporter.showTimedMessage(errorMessage, MessageLevel.ERROR, 15000);
	}

    protected void updateButtonStates() {

        // A selection whose value does not parse as an int, or no selection, leaves the id at -1.
        // Edit and copy need a selected id and a non-view mode, view needs only an id, and add
        // needs only a non-view mode. Example: manufacturer value "12" in mode 2 enables all four;
        // in mode 4 only view.
        int manufacturerId = -1;

        try{

            manufacturerId = Integer.parseInt(String.valueOf(((ComboItem)this.manufacturerCombo.getSelectedItem()).getValue()));
        }
        catch(Exception excp) {
        }

        // mode 4 is read-only
        final boolean isViewMode = (this.mode == 4);

        buttonAddOrg_I18N.setEnabled(	!isViewMode);

        buttonEditOrg_I18N.setEnabled(	(manufacturerId != -1) &&
                                        !isViewMode);

        buttonViewOrg_I18N.setEnabled(	(manufacturerId != -1));

        buttonCopyOrg_I18N.setEnabled(	(manufacturerId != -1) &&
                                        !isViewMode);

        // Location buttons follow the same rules against their own selection.
        int locationId = -1;
        try{

            locationId = Integer.parseInt(String.valueOf(((ComboItem)this.locationCombo.getSelectedItem()).getValue()));
        }
        catch(Exception excp) {
        }

        buttonAddLoc_I18N.setEnabled(	!isViewMode);

        buttonEditLoc_I18N.setEnabled(	(locationId != -1) &&
                                        !isViewMode);

        buttonViewLoc_I18N.setEnabled(	(locationId != -1));

        buttonCopyLoc_I18N.setEnabled(	(locationId != -1) &&
                                        !isViewMode);
    }
	
	/**
	 * Builds the widget tree with default English texts; prepareEditor later localizes titles and
	 * attaches listeners. Tabs are added in the order device, photo, comment, which other methods
	 * index as 0, 1 and 2.
	 */
	private void initComponents() {
        tabbedPane = new javax.swing.JTabbedPane();
        devicePane = new javax.swing.JScrollPane();
        devicePanel = new javax.swing.JPanel();
        labelDVID_I18N = new javax.swing.JLabel();
        idValueLabel = new javax.swing.JLabel();
        labelDVLOID_I18N = new javax.swing.JLabel();
        locationPanel = new javax.swing.JPanel();
        locationCombo = new javax.swing.JComboBox<>();
        locationToolBar = new javax.swing.JToolBar();
        buttonAddLoc_I18N = new javax.swing.JButton();
        buttonEditLoc_I18N = new javax.swing.JButton();
        buttonViewLoc_I18N = new javax.swing.JButton();
        buttonCopyLoc_I18N = new javax.swing.JButton();
        labelDVOGID_I18N = new javax.swing.JLabel();
        manufacturerPanel = new javax.swing.JPanel();
        manufacturerCombo = new javax.swing.JComboBox<>();
        manufacturerToolBar = new javax.swing.JToolBar();
        buttonAddOrg_I18N = new javax.swing.JButton();
        buttonEditOrg_I18N = new javax.swing.JButton();
        buttonViewOrg_I18N = new javax.swing.JButton();
        buttonCopyOrg_I18N = new javax.swing.JButton();
        labelDVTYPE_I18N = new javax.swing.JLabel();
        typePanel = new javax.swing.JPanel();
        typeCombo = new javax.swing.JComboBox<>();
        labelDVNAME_I18N = new javax.swing.JLabel();
        nameField = new javax.swing.JTextField();
        labelDVROWSTATE_I18N = new javax.swing.JLabel();
        rowStateCombo = new javax.swing.JComboBox<>();
        labelDVCHANGED_I18N = new javax.swing.JLabel();
        changedStamp = new TimestampPanel();
        labelDVCREATED_I18N = new javax.swing.JLabel();
        createdStamp = new TimestampPanel();
        paramsPanel = new SerialPortEditPanel();
        settingsPanel = new javax.swing.JPanel();
        chargerPanel = new javax.swing.JPanel();
        labelDVBAYS_I18N = new javax.swing.JLabel();
        textFieldDVBAYS_I18N = new javax.swing.JTextField();
        labelDVPROGRAMS_I18N = new javax.swing.JLabel();
        textFieldDVPROGRAMS_I18N = new javax.swing.JTextField();
        labelDVSTATUS_I18N = new javax.swing.JLabel();
        textFieldDVSTATUS_I18N = new javax.swing.JTextField();
        rfidPanel = new RfidReaderSettingsPanel();
        emptyPanel = new javax.swing.JPanel();
        photoPane = new javax.swing.JScrollPane();
        photoPanel = new javax.swing.JPanel();
        labelDVPHOTO_I18N = new javax.swing.JLabel();
        photoInnerPanel = new javax.swing.JPanel();
        labelPreview_I18N = new javax.swing.JLabel();
        photoToolBar = new javax.swing.JToolBar();
        buttonOpenFile_I18N = new javax.swing.JButton();
        buttonClearPreview_I18N = new javax.swing.JButton();
        commentPane = new javax.swing.JScrollPane();
        commentPanel = new javax.swing.JPanel();
        labelDVCOMMENT_I18N = new javax.swing.JLabel();
        commentScrollPane = new javax.swing.JScrollPane();
        commentArea = new javax.swing.JTextArea();

        //======== this ========
        setBorder(null);
        setName("this"); // NOI18N
        setLayout(new java.awt.BorderLayout());

        //======== tabbedPane ========
        {
            tabbedPane.setName("tabbedPane"); // NOI18N

            //======== devicePane ========
            {
                devicePane.setViewportBorder(null);
                devicePane.setBorder(null);
                devicePane.setName("scrollPaneDevice"); // NOI18N

                //======== devicePanel ========
                {
                    devicePanel.setBorder(new EmptyBorder(10, 10, 10, 20));
                    devicePanel.setAutoscrolls(true);
                    devicePanel.setName("panelDevice"); // NOI18N
                    // Three columns (labels, a fixed 250, then the rest) and ten rows: the id row,
                    // five preferred rows for location, manufacturer, type, name and status, two
                    // rows 20 high for the stamps, an empty spacer 5 high, and the parameter row.
                    devicePanel.setLayout(new TableLayout(new double[][] {
                        {TableLayout.PREFERRED, 250, TableLayout.FILL},
                        {20, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, 20, 20, 5, TableLayout.PREFERRED}}));
                    ((TableLayout)devicePanel.getLayout()).setHGap(5);
                    ((TableLayout)devicePanel.getLayout()).setVGap(5);

                    //---- labelDVID_I18N ----
                    labelDVID_I18N.setText("Battery:");
                    labelDVID_I18N.setName("labelDVID_I18N"); // NOI18N
                    devicePanel.add(labelDVID_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.BOTTOM));

                    //---- idValueLabel ----
                    idValueLabel.setFont(new Font("Tahoma", Font.BOLD, 13));
                    idValueLabel.setName("labelDVID"); // NOI18N
                    // The id value spans columns 1 to 2 and stays left-aligned.
                    devicePanel.add(idValueLabel, new TableLayoutConstraints(1, 0, 2, 0, TableLayout.LEFT, TableLayout.FULL));

                    //---- labelDVLOID_I18N ----
                    labelDVLOID_I18N.setText("Location:");
                    labelDVLOID_I18N.setLabelFor(locationCombo);
                    labelDVLOID_I18N.setName("labelDVLOID_I18N"); // NOI18N
                    devicePanel.add(labelDVLOID_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayout.FULL, TableLayout.FULL));

                    //======== locationPanel ========
                    {
                        locationPanel.setName("panel3"); // NOI18N
                        locationPanel.setLayout(new TableLayout(new double[][] {
                            {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL},
                            {TableLayout.PREFERRED}}));
                        ((TableLayout)locationPanel.getLayout()).setHGap(5);
                        ((TableLayout)locationPanel.getLayout()).setVGap(5);

                        //---- locationCombo ----
                        locationCombo.setName("comboBox_DVLOID"); // NOI18N
                        // Each combo sits in the first cell of its small row panel, with its
                        // toolbar beside it and the filling third column taking spare width.
                        locationPanel.add(locationCombo, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.LEFT, TableLayout.CENTER));

                        //======== locationToolBar ========
                        {
                            locationToolBar.setFloatable(false);
                            locationToolBar.setName("toolBar4"); // NOI18N

                            //---- buttonAddLoc_I18N ----
                            buttonAddLoc_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/add2_16.png")));
                            buttonAddLoc_I18N.setToolTipText("Add new Location");
                            buttonAddLoc_I18N.setName("buttonAddLoc_I18N"); // NOI18N
                            locationToolBar.add(buttonAddLoc_I18N);

                            //---- buttonEditLoc_I18N ----
                            buttonEditLoc_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/pencil2_16.png")));
                            buttonEditLoc_I18N.setToolTipText("Edit the selected location");
                            buttonEditLoc_I18N.setName("buttonEditLoc_I18N"); // NOI18N
                            locationToolBar.add(buttonEditLoc_I18N);

                            //---- buttonViewLoc_I18N ----
                            buttonViewLoc_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/eyeglasses_16.png")));
                            buttonViewLoc_I18N.setToolTipText("View the selected location (read-only)");
                            buttonViewLoc_I18N.setName("buttonViewLoc_I18N"); // NOI18N
                            locationToolBar.add(buttonViewLoc_I18N);

                            //---- buttonCopyLoc_I18N ----
                            buttonCopyLoc_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/copy_16.png")));
                            buttonCopyLoc_I18N.setToolTipText("Copy the selected location");
                            buttonCopyLoc_I18N.setName("buttonCopyLoc_I18N"); // NOI18N
                            locationToolBar.add(buttonCopyLoc_I18N);
                        }
                        locationPanel.add(locationToolBar, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.FULL, TableLayout.FULL));
                    }
                    devicePanel.add(locationPanel, new TableLayoutConstraints(1, 1, 2, 1, TableLayout.FULL, TableLayout.FULL));

                    //---- labelDVOGID_I18N ----
                    labelDVOGID_I18N.setText("Manufacturer:");
                    labelDVOGID_I18N.setLabelFor(manufacturerCombo);
                    labelDVOGID_I18N.setName("labelDVOGID_I18N"); // NOI18N
                    devicePanel.add(labelDVOGID_I18N, new TableLayoutConstraints(0, 2, 0, 2, TableLayout.FULL, TableLayout.FULL));

                    //======== manufacturerPanel ========
                    {
                        manufacturerPanel.setName("panel2"); // NOI18N
                        manufacturerPanel.setLayout(new TableLayout(new double[][] {
                            {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL},
                            {TableLayout.PREFERRED}}));
                        ((TableLayout)manufacturerPanel.getLayout()).setHGap(5);
                        ((TableLayout)manufacturerPanel.getLayout()).setVGap(5);

                        //---- manufacturerCombo ----
                        manufacturerCombo.setName("comboBox_DVOGID"); // NOI18N
                        manufacturerPanel.add(manufacturerCombo, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.LEFT, TableLayout.CENTER));

                        //======== manufacturerToolBar ========
                        {
                            manufacturerToolBar.setFloatable(false);
                            manufacturerToolBar.setName("toolBar2"); // NOI18N

                            //---- buttonAddOrg_I18N ----
                            buttonAddOrg_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/add2_16.png")));
                            buttonAddOrg_I18N.setToolTipText("Add new manufacturer");
                            buttonAddOrg_I18N.setName("buttonAddOrg_I18N"); // NOI18N
                            manufacturerToolBar.add(buttonAddOrg_I18N);

                            //---- buttonEditOrg_I18N ----
                            buttonEditOrg_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/pencil2_16.png")));
                            buttonEditOrg_I18N.setToolTipText("Edit the selected manufacturer");
                            buttonEditOrg_I18N.setName("buttonEditOrg_I18N"); // NOI18N
                            manufacturerToolBar.add(buttonEditOrg_I18N);

                            //---- buttonViewOrg_I18N ----
                            buttonViewOrg_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/eyeglasses_16.png")));
                            buttonViewOrg_I18N.setToolTipText("View the selected manufacturer (read-only)");
                            buttonViewOrg_I18N.setName("buttonViewOrg_I18N"); // NOI18N
                            manufacturerToolBar.add(buttonViewOrg_I18N);

                            //---- buttonCopyOrg_I18N ----
                            buttonCopyOrg_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/copy_16.png")));
                            buttonCopyOrg_I18N.setToolTipText("Copy the selected manufacturer");
                            buttonCopyOrg_I18N.setName("buttonCopyOrg_I18N"); // NOI18N
                            manufacturerToolBar.add(buttonCopyOrg_I18N);
                        }
                        manufacturerPanel.add(manufacturerToolBar, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.FULL, TableLayout.FULL));
                    }
                    devicePanel.add(manufacturerPanel, new TableLayoutConstraints(1, 2, 2, 2, TableLayout.FULL, TableLayout.FULL));

                    //---- labelDVTYPE_I18N ----
                    labelDVTYPE_I18N.setText("Type:");
                    labelDVTYPE_I18N.setLabelFor(typeCombo);
                    labelDVTYPE_I18N.setName("labelDVTYPE_I18N"); // NOI18N
                    devicePanel.add(labelDVTYPE_I18N, new TableLayoutConstraints(0, 3, 0, 3, TableLayout.FULL, TableLayout.FULL));

                    //======== typePanel ========
                    {
                        typePanel.setName("panel6"); // NOI18N
                        typePanel.setLayout(new TableLayout(new double[][] {
                            {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL},
                            {TableLayout.PREFERRED}}));
                        ((TableLayout)typePanel.getLayout()).setHGap(5);
                        ((TableLayout)typePanel.getLayout()).setVGap(5);

                        //---- typeCombo ----
                        typeCombo.setName("comboBox_DVTYPE"); // NOI18N
                        typePanel.add(typeCombo, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.LEFT, TableLayout.CENTER));
                    }
                    devicePanel.add(typePanel, new TableLayoutConstraints(1, 3, 2, 3, TableLayout.FULL, TableLayout.FULL));

                    //---- labelDVNAME_I18N ----
                    labelDVNAME_I18N.setText("Name:");
                    labelDVNAME_I18N.setLabelFor(nameField);
                    labelDVNAME_I18N.setName("labelDVNAME_I18N"); // NOI18N
                    devicePanel.add(labelDVNAME_I18N, new TableLayoutConstraints(0, 4, 0, 4, TableLayout.FULL, TableLayout.FULL));

                    //---- nameField ----
                    nameField.setColumns(50);
                    nameField.setName("textField_DVNAME"); // NOI18N
                    devicePanel.add(nameField, new TableLayoutConstraints(1, 4, 2, 4, TableLayout.FULL, TableLayout.FULL));

                    //---- labelDVROWSTATE_I18N ----
                    labelDVROWSTATE_I18N.setText("Status:");
                    labelDVROWSTATE_I18N.setLabelFor(rowStateCombo);
                    labelDVROWSTATE_I18N.setName("labelDVROWSTATE_I18N"); // NOI18N
                    devicePanel.add(labelDVROWSTATE_I18N, new TableLayoutConstraints(0, 5, 0, 5, TableLayout.FULL, TableLayout.FULL));

                    //---- rowStateCombo ----
                    rowStateCombo.setEnabled(false);
                    rowStateCombo.setName("comboBox_DVROWSTATE"); // NOI18N
                    devicePanel.add(rowStateCombo, new TableLayoutConstraints(1, 5, 2, 5, TableLayout.LEFT, TableLayout.FULL));

                    //---- labelDVCHANGED_I18N ----
                    labelDVCHANGED_I18N.setText("Changed:");
                    labelDVCHANGED_I18N.setLabelFor(changedStamp);
                    labelDVCHANGED_I18N.setName("labelDVCHANGED_I18N"); // NOI18N
                    devicePanel.add(labelDVCHANGED_I18N, new TableLayoutConstraints(0, 6, 0, 6, TableLayout.FULL, TableLayout.FULL));

                    //---- changedStamp ----
                    changedStamp.setName("timestampPanelChanged"); // NOI18N
                    devicePanel.add(changedStamp, new TableLayoutConstraints(1, 6, 2, 6, TableLayout.LEFT, TableLayout.CENTER));

                    //---- labelDVCREATED_I18N ----
                    labelDVCREATED_I18N.setText("Created:");
                    labelDVCREATED_I18N.setLabelFor(createdStamp);
                    labelDVCREATED_I18N.setName("labelDVCREATED_I18N"); // NOI18N
                    devicePanel.add(labelDVCREATED_I18N, new TableLayoutConstraints(0, 7, 0, 7, TableLayout.FULL, TableLayout.FULL));

                    //---- createdStamp ----
                    createdStamp.setName("timestampPanelCreated"); // NOI18N
                    devicePanel.add(createdStamp, new TableLayoutConstraints(1, 7, 2, 7, TableLayout.LEFT, TableLayout.CENTER));

                    //---- paramsPanel ----
                    paramsPanel.setName("panelParams"); // NOI18N
                    // Serial port settings take the first two columns of the last row, beside the
                    // settings cards in column 2; saveRecord reads this panel into DVPARAMS.
                    devicePanel.add(paramsPanel, new TableLayoutConstraints(0, 9, 1, 9, TableLayout.FULL, TableLayout.FULL));

                    //======== settingsPanel ========
                    {
                        settingsPanel.setName("panelSettings"); // NOI18N
                        // CardLayout holds the cards "charger", "rfidreader" and "empty"; any card
                        // switch must use these names, and the charger card, added first, shows
                        // until then.
                        settingsPanel.setLayout(new CardLayout());

                        //======== chargerPanel ========
                        {
                            chargerPanel.setBorder(new TitledBorder("Charger Settings"));
                            chargerPanel.setName("panelChargerSettings"); // NOI18N
                            // Two columns for label and field, one row each for bays, programs and
                            // status; loadRecord and saveRecord handle these three fields
                            // directly.
                            chargerPanel.setLayout(new TableLayout(new double[][] {
                                {TableLayout.PREFERRED, TableLayout.FILL},
                                {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
                            ((TableLayout)chargerPanel.getLayout()).setHGap(5);
                            ((TableLayout)chargerPanel.getLayout()).setVGap(5);

                            //---- labelDVBAYS_I18N ----
                            labelDVBAYS_I18N.setText("Bays:");
                            labelDVBAYS_I18N.setLabelFor(textFieldDVBAYS_I18N);
                            labelDVBAYS_I18N.setName("labelDVBAYS_I18N"); // NOI18N
                            chargerPanel.add(labelDVBAYS_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));

                            //---- textFieldDVBAYS_I18N ----
                            textFieldDVBAYS_I18N.setColumns(20);
                            textFieldDVBAYS_I18N.setToolTipText("<html>\nHere you can set the bays supported by this charger device (max. 100 characters).<br>\nSeparate the bay names by SPACE characters, each name may have max. 10 characters<br>\n</html>\n");
                            textFieldDVBAYS_I18N.setName("textFieldDVBAYS_I18N"); // NOI18N
                            chargerPanel.add(textFieldDVBAYS_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.FULL, TableLayout.FULL));

                            //---- labelDVPROGRAMS_I18N ----
                            labelDVPROGRAMS_I18N.setText("Programs:");
                            labelDVPROGRAMS_I18N.setLabelFor(textFieldDVPROGRAMS_I18N);
                            labelDVPROGRAMS_I18N.setName("labelDVPROGRAMS_I18N"); // NOI18N
                            chargerPanel.add(labelDVPROGRAMS_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayout.FULL, TableLayout.FULL));

                            //---- textFieldDVPROGRAMS_I18N ----
                            textFieldDVPROGRAMS_I18N.setColumns(20);
                            textFieldDVPROGRAMS_I18N.setToolTipText("<html>\nHere you can set the programs supported by this charger device (max. 100 characters).<br>\nSeparate the program names by SPACE characters, each name may have max. 10 characters<br>\n</html>\n");
                            textFieldDVPROGRAMS_I18N.setName("textFieldDVPROGRAMS_I18N"); // NOI18N
                            chargerPanel.add(textFieldDVPROGRAMS_I18N, new TableLayoutConstraints(1, 1, 1, 1, TableLayout.FULL, TableLayout.FULL));

                            //---- labelDVSTATUS_I18N ----
                            labelDVSTATUS_I18N.setText("Status:");
                            labelDVSTATUS_I18N.setLabelFor(textFieldDVSTATUS_I18N);
                            labelDVSTATUS_I18N.setName("labelDVSTATUS_I18N"); // NOI18N
                            chargerPanel.add(labelDVSTATUS_I18N, new TableLayoutConstraints(0, 2, 0, 2, TableLayout.FULL, TableLayout.FULL));

                            //---- textFieldDVSTATUS_I18N ----
                            textFieldDVSTATUS_I18N.setColumns(20);
                            textFieldDVSTATUS_I18N.setToolTipText("<html>\nHere you can set the status values supported by this charger device (max. 100 characters).<br>\nSeparate the status value by SPACE characters, each value may have max. 10 characters<br>\n</html>\n");
                            textFieldDVSTATUS_I18N.setName("textFieldDVSTATUS_I18N"); // NOI18N
                            chargerPanel.add(textFieldDVSTATUS_I18N, new TableLayoutConstraints(1, 2, 1, 2, TableLayout.FULL, TableLayout.FULL));
                        }
                        // Its border title is replaced in prepareEditor with a localized text.
                        settingsPanel.add(chargerPanel, "charger");

                        //---- rfidPanel ----
                        rfidPanel.setName("panelRFIDSettings"); // NOI18N
                        settingsPanel.add(rfidPanel, "rfidreader");

                        //======== emptyPanel ========
                        {
                            emptyPanel.setName("panelEmpty"); // NOI18N
                            emptyPanel.setLayout(new FlowLayout());
                        }
                        settingsPanel.add(emptyPanel, "empty");
                    }
                    devicePanel.add(settingsPanel, new TableLayoutConstraints(2, 9, 2, 9, TableLayout.FULL, TableLayout.FULL));
                }
                devicePane.setViewportView(devicePanel);
            }
            tabbedPane.addTab("Device", devicePane);

            //======== photoPane ========
            {
                photoPane.setViewportBorder(null);
                photoPane.setBorder(null);
                photoPane.setName("scrollPanePhoto"); // NOI18N

                //======== photoPanel ========
                {
                    photoPanel.setBorder(new EmptyBorder(10, 10, 10, 20));
                    photoPanel.setAutoscrolls(true);
                    photoPanel.setName("panelPhoto"); // NOI18N
                    // The label column keeps its preferred width and the preview area fills the
                    // rest of the tab.
                    photoPanel.setLayout(new TableLayout(new double[][] {
                        {TableLayout.PREFERRED, TableLayout.FILL},
                        {TableLayout.FILL}}));
                    ((TableLayout)photoPanel.getLayout()).setHGap(5);
                    ((TableLayout)photoPanel.getLayout()).setVGap(5);

                    //---- labelDVPHOTO_I18N ----
                    labelDVPHOTO_I18N.setText("Photo:");
                    labelDVPHOTO_I18N.setName("labelDVPHOTO_I18N"); // NOI18N
                    photoPanel.add(labelDVPHOTO_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.TOP));

                    //======== photoInnerPanel ========
                    {
                        photoInnerPanel.setName("panelPhotoInner"); // NOI18N
                        photoInnerPanel.setLayout(new TableLayout(new double[][] {
                            {TableLayout.FILL},
                            {TableLayout.FILL, TableLayout.PREFERRED}}));
                        ((TableLayout)photoInnerPanel.getLayout()).setHGap(5);
                        ((TableLayout)photoInnerPanel.getLayout()).setVGap(5);

                        //---- labelPreview_I18N ----
                        labelPreview_I18N.setBorder(new EtchedBorder());
                        labelPreview_I18N.setHorizontalAlignment(SwingConstants.CENTER);
                        labelPreview_I18N.setName("labelPreview_I18N"); // NOI18N
                        // The preview fills the inner panel, and its size at load time sets the
                        // scale target used in loadPhoto.
                        photoInnerPanel.add(labelPreview_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));

                        //======== photoToolBar ========
                        {
                            photoToolBar.setFloatable(false);
                            photoToolBar.setName("toolBar3"); // NOI18N

                            //---- buttonOpenFile_I18N ----
                            buttonOpenFile_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/folder_16.png")));
                            buttonOpenFile_I18N.setToolTipText("Open photo file...");
                            buttonOpenFile_I18N.setName("buttonOpenFile_I18N"); // NOI18N
                            photoToolBar.add(buttonOpenFile_I18N);

                            //---- buttonClearPreview_I18N ----
                            buttonClearPreview_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/battman/resource/delete2_16.png")));
                            buttonClearPreview_I18N.setToolTipText("Clear preview");
                            buttonClearPreview_I18N.setName("buttonClearPreview_I18N"); // NOI18N
                            photoToolBar.add(buttonClearPreview_I18N);
                        }
                        photoInnerPanel.add(photoToolBar, new TableLayoutConstraints(0, 1, 0, 1, TableLayout.RIGHT, TableLayout.FULL));
                    }
                    photoPanel.add(photoInnerPanel, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.FULL, TableLayout.FULL));
                }
                photoPane.setViewportView(photoPanel);
            }
            tabbedPane.addTab("Photo", photoPane);

            //======== commentPane ========
            {
                commentPane.setViewportBorder(null);
                commentPane.setBorder(null);
                commentPane.setName("scrollPaneComment"); // NOI18N

                //======== commentPanel ========
                {
                    commentPanel.setBorder(new EmptyBorder(10, 10, 10, 20));
                    commentPanel.setAutoscrolls(true);
                    commentPanel.setName("panelComment"); // NOI18N
                    commentPanel.setLayout(new TableLayout(new double[][] {
                        {TableLayout.PREFERRED, TableLayout.FILL},
                        {TableLayout.PREFERRED}}));
                    ((TableLayout)commentPanel.getLayout()).setHGap(5);
                    ((TableLayout)commentPanel.getLayout()).setVGap(5);

                    //---- labelDVCOMMENT_I18N ----
                    labelDVCOMMENT_I18N.setText("Comment:");
                    labelDVCOMMENT_I18N.setLabelFor(commentArea);
                    labelDVCOMMENT_I18N.setName("labelDVCOMMENT_I18N"); // NOI18N
                    commentPanel.add(labelDVCOMMENT_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.TOP));

                    //======== commentScrollPane ========
                    {
                        commentScrollPane.setName("scrollPane"); // NOI18N

                        //---- commentArea ----
                        commentArea.setRows(20);
                        commentArea.setColumns(50);
                        commentArea.setName("textArea_DVCOMMENT"); // NOI18N
                        commentScrollPane.setViewportView(commentArea);
                    }
                    commentPanel.add(commentScrollPane, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.FULL, TableLayout.FULL));
                }
                commentPane.setViewportView(commentPanel);
            }
            tabbedPane.addTab("Comment", commentPane);
        }
        // Placed at NORTH, so the tabs keep their preferred height instead of stretching with the
        // panel.
        add(tabbedPane, BorderLayout.NORTH);
	}

    @Override
    public void actionPerformed(ActionEvent event) {

        // Every event from the registered buttons and the type combo is queued for
        // DevicePhotoButtonAction on the event thread, so it runs after the current event has been
        // handled.
        SwingUtilities.invokeLater(new DevicePhotoButtonAction(this, event));
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {

        // T is inferred as RuntimeException at the call in finalize, and the cast is unchecked and
        // erased, so the original throwable is thrown unchanged; the method never returns
        // normally.
        throw (T) thrown;
    }

    private javax.swing.JTabbedPane tabbedPane;
    private javax.swing.JScrollPane devicePane;
    private javax.swing.JPanel devicePanel;
    private javax.swing.JLabel labelDVID_I18N;
    private javax.swing.JLabel idValueLabel;
    private javax.swing.JLabel labelDVLOID_I18N;
    private javax.swing.JPanel locationPanel;
    /**
     * Widgets without private are package-private, so classes in com.lf.battman.battery, such as
     * the listeners given this panel, can reach them.
     */
    JComboBox locationCombo;
    private javax.swing.JToolBar locationToolBar;
    JButton buttonAddLoc_I18N;
    JButton buttonEditLoc_I18N;
    JButton buttonViewLoc_I18N;
    JButton buttonCopyLoc_I18N;
    private javax.swing.JLabel labelDVOGID_I18N;
    private javax.swing.JPanel manufacturerPanel;
    JComboBox manufacturerCombo;
    private javax.swing.JToolBar manufacturerToolBar;
    JButton buttonAddOrg_I18N;
    JButton buttonEditOrg_I18N;
    JButton buttonViewOrg_I18N;
    JButton buttonCopyOrg_I18N;
    private javax.swing.JLabel labelDVTYPE_I18N;
    private javax.swing.JPanel typePanel;
    JComboBox typeCombo;
    private javax.swing.JLabel labelDVNAME_I18N;
    private javax.swing.JTextField nameField;
    private javax.swing.JLabel labelDVROWSTATE_I18N;
    private javax.swing.JComboBox rowStateCombo;
    private javax.swing.JLabel labelDVCHANGED_I18N;
    private TimestampPanel changedStamp;
    private javax.swing.JLabel labelDVCREATED_I18N;
    private TimestampPanel createdStamp;
    SerialPortEditPanel paramsPanel;
    JPanel settingsPanel;
    private javax.swing.JPanel chargerPanel;
    private javax.swing.JLabel labelDVBAYS_I18N;
    JTextField textFieldDVBAYS_I18N;
    private javax.swing.JLabel labelDVPROGRAMS_I18N;
    JTextField textFieldDVPROGRAMS_I18N;
    private javax.swing.JLabel labelDVSTATUS_I18N;
    JTextField textFieldDVSTATUS_I18N;
    RfidReaderSettingsPanel rfidPanel;
    private javax.swing.JPanel emptyPanel;
    private javax.swing.JScrollPane photoPane;
    private javax.swing.JPanel photoPanel;
    private javax.swing.JLabel labelDVPHOTO_I18N;
    private javax.swing.JPanel photoInnerPanel;
    /**
     * Shows the scaled photo; loadPhoto and clearForm set and clear its icon and tooltip together
     * with the photo fields.
     */
    JLabel labelPreview_I18N;
    private javax.swing.JToolBar photoToolBar;
    JButton buttonOpenFile_I18N;
    JButton buttonClearPreview_I18N;
    private javax.swing.JScrollPane commentPane;
    private javax.swing.JPanel commentPanel;
    private javax.swing.JLabel labelDVCOMMENT_I18N;
    private javax.swing.JScrollPane commentScrollPane;
    private javax.swing.JTextArea commentArea;
}
