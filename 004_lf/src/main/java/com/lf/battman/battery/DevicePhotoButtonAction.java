/*
 * Handles one event from the device edit panel, decides what to do by which component raised it,
 * and writes the results straight into the panel's fields. It first reads the selected
 * manufacturer and location ids. It then does one of three things: opens the organization or
 * location editor in add, edit, copy or view mode and reloads the matching combo with the returned
 * id; loads or clears the device photo; or, when the type combo fires, rebuilds the connector
 * info, the parameter and settings panels and the configuration fields. Any other source does
 * nothing.
 */
package com.lf.battman.battery;

import com.lf.battman.core.AppCore;
import com.lf.battman.battery.query.LocationDao;
import com.lf.battman.battery.query.OrganizationDao;
import com.lf.battman.serial.SerialDevice;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.dialog.FileDialogs;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.io.FileFilter;
import com.lf.commons.util.StringUtil;
import com.lf.commons.util.ArrayUtil;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JFileChooser;

class DevicePhotoButtonAction implements Runnable
{
	final DeviceEditPanel panel;
	final ActionEvent event;
	
	DevicePhotoButtonAction(DeviceEditPanel panel, ActionEvent event)
	{
		this.panel = panel;
		this.event = event;
	}
	
	@Override
	public void run()
	{
		Object source = event.getSource();
		// Stays -1 when nothing is selected, the item is not a ComboItem, or its value is not an
		// integer; the empty catch swallows all of these, and location_id below falls back the
		// same way.
		int manufacturer_id = -1;
		try { manufacturer_id = Integer.parseInt(String.valueOf(((ComboItem)panel.manufacturerCombo.getSelectedItem()).getValue())); }
		catch ( Exception ex ) { }
		int location_id = -1;
		try { location_id = Integer.parseInt(String.valueOf(((ComboItem)panel.locationCombo.getSelectedItem()).getValue())); }
		catch ( Exception ex ) { }
		// Each branch compares the source by identity, so only these exact component instances are
		// handled.
		if ( source == (panel.buttonAddOrg_I18N) )
		{
			// Add always starts from id "-1" with mode 1; a non-null, non-empty result Vector
			// carries the saved records as Properties.
			Vector v = OrganizationDao.editOrganizations(new String[] {"-1"}, 1, null);
			if ( v != null && !v.isEmpty() )
			{
				try
				{
					// The last returned record's OGID becomes the new selection; a missing or
					// non-numeric OGID throws inside the try, and the combo is then silently left
					// unreloaded.
					Properties p = (Properties)v.elementAt(v.size()-1);
					manufacturer_id = Integer.parseInt(p.getProperty("OGID"));
					panel.loadManufacturers(manufacturer_id);
				}
				catch ( Exception ex ) { }
			}
		}
		else if ( source == (panel.buttonEditOrg_I18N) )
		{
			// Mode 2 edits the currently selected manufacturer; with no usable selection the id
			// passed is "-1".
			Vector v = OrganizationDao.editOrganizations(new String[] {String.valueOf(manufacturer_id)}, 2, null);
			if ( v != null && !v.isEmpty() )
			{
				try
				{
					Properties p = (Properties)v.elementAt(v.size()-1);
					manufacturer_id = Integer.parseInt(p.getProperty("OGID"));
					panel.loadManufacturers(manufacturer_id);
				}
				catch ( Exception ex ) { }
			}
		}
		else if ( source == (panel.buttonViewOrg_I18N) )
		{
			// Mode 4's result is not used, so the combo is not reloaded after viewing.
			OrganizationDao.editOrganizations(new String[] {String.valueOf(manufacturer_id)}, 4, null);
		}
		else if ( source == (panel.buttonCopyOrg_I18N) )
		{
			// Mode 3 starts from the selected organization, and the copy's returned OGID becomes
			// the new selection.
			Vector v = OrganizationDao.editOrganizations(new String[] {String.valueOf(manufacturer_id)}, 3, null);
			if ( v != null && !v.isEmpty() )
			{
				try
				{
					Properties p = (Properties)v.elementAt(v.size()-1);
					manufacturer_id = Integer.parseInt(p.getProperty("OGID"));
					panel.loadManufacturers(manufacturer_id);
				}
				catch ( Exception ex ) { }
			}
		}
		else if ( source == (panel.buttonAddLoc_I18N) )
		{
			// The location buttons mirror the organization branches with the same modes 1 to 4,
			// but read LOID and reload the location combo.
			Vector v = LocationDao.editLocations(new String[] {"-1"}, 1, null);
			if ( v != null && !v.isEmpty() )
			{
				try
				{
					Properties p = (Properties)v.elementAt(v.size()-1);
					location_id = Integer.parseInt(p.getProperty("LOID"));
					panel.loadLocations(location_id);
				}
				catch ( Exception ex ) { }
			}
		}
		else if ( source == (panel.buttonEditLoc_I18N) )
		{
			Vector v = LocationDao.editLocations(new String[] {String.valueOf(location_id)}, 2, null);
			if ( v != null && !v.isEmpty() )
			{
				try
				{
					Properties p = (Properties)v.elementAt(v.size()-1);
					location_id = Integer.parseInt(p.getProperty("LOID"));
					panel.loadLocations(location_id);
				}
				catch ( Exception ex ) { }
			}
		}
		else if ( source == (panel.buttonViewLoc_I18N) )
		{
			LocationDao.editLocations(new String[] {String.valueOf(location_id)}, 4, null);
		}
		else if ( source == (panel.buttonCopyLoc_I18N) )
		{
			Vector v = LocationDao.editLocations(new String[] {String.valueOf(location_id)}, 3, null);
			if ( v != null && !v.isEmpty() )
			{
				try
				{
					Properties p = (Properties)v.elementAt(v.size()-1);
					location_id = Integer.parseInt(p.getProperty("LOID"));
					panel.loadLocations(location_id);
				}
				catch ( Exception ex ) { }
			}
		}
		else if ( source == (panel.buttonOpenFile_I18N) )
		{
			// Clears any earlier message before the dialog, so an old open failure does not stay
			// visible.
			panel.statusReporter.setMessage((String)null);
			
			//-- select file dialog:
			Vector fileTypes = ImageUtil.getFileFilters();
			// Copies the image filters from the Vector into the array form that chooseFiles takes.
			FileFilter[] fileFilters = new FileFilter[fileTypes.size()];
			ArrayUtil.copyInto(fileTypes, fileFilters);
			File[] files = FileDialogs.chooseFiles(panel, AppCore.getText(DeviceEditPanel.class, "OPEN_DIALOG_TITLE"), CommonsCore.getString("COMMONS_HELP_ID_FILE_SYSTEM_DIALOG_OPEN_FILE"), fileFilters, true, null, JFileChooser.FILES_ONLY, false, null, AppCore.getInstance().getSettings(), "FileDialogDevicePhoto", FileDialogs.MODE_OPEN, null, null, null, null);
			// Only the first chosen file is loaded; a null result skips loading entirely.
			if ( files != null )
			{
				try
				{
					// Any failure opening or loading the file is printed and reported as
					// OPEN_FAILED through the status reporter.
					FileInputStream fis = new FileInputStream(files[0]);
					panel.loadPhoto(fis, files[0].getName(), true);
				}
				catch ( Exception ex ) { ex.printStackTrace(); panel.statusReporter.setMessage(AppCore.getText(DeviceEditPanel.class, "OPEN_FAILED")); }
			}
		}
		else if ( source == (panel.buttonClearPreview_I18N) )
		{
			panel.statusReporter.setMessage((String)null);
			
			// Must run before photoData is nulled: photoChanged becomes true only if a photo was
			// present, so clearing an empty preview leaves it false.
			panel.photoChanged = (panel.photoData != null);
			panel.photoData = null;
			panel.photoName = null;
			panel.labelPreview_I18N.setIcon(null);
			panel.labelPreview_I18N.setToolTipText(null);
		}
		else if ( source == (panel.typeCombo) )
		{
			//-- device model changed
			String deviceMdel = null;
			// deviceMdel stays null when nothing usable is selected in the type combo.
			try { deviceMdel = String.valueOf(((ComboItem<?>)panel.typeCombo.getSelectedItem()).getValue()); }
			catch ( Exception ex ) { }
			// The connector info may come back null, and every later use of it checks for null
			// first.
			panel.connectorInfo = SerialDevice.createDevice(deviceMdel, -1, null);
			//-- load settings from database if there are any:
			Properties parameters = null;
			if ( panel.connectorInfo != null )
			{
				if ( panel.connectorInfo.isReadable() ) //-- settings are only loaded from database for devices that can be read
				{
					try
					{
						// Stored parameters come from the DVPARAMS blob of the panel's current
						// result set row, parsed as Properties text; a null blob or an empty parse
						// leaves parameters null.
						byte[] ba = panel.connector.readBlob(panel.resultSet, "DVPARAMS");
						if ( ba != null )
						{
							ByteArrayInputStream bais = new ByteArrayInputStream(ba);
							Properties p = new Properties();
							p.load(bais);
							bais.close();
							System.out.println("dvparams="+p);
							if ( !p.isEmpty() )
								parameters = p;
						}
					}
					catch ( Exception ex ) { ex.printStackTrace(); }
				}
				// Falls back to the device's own default settings when nothing usable was stored
				// or the device is not readable.
				if ( parameters == null )
					parameters = panel.connectorInfo.getSettings();
			}
			// Guarantees a non-null Properties for the panels below, even when no device was
			// created.
			if ( parameters == null )
				parameters = new Properties();
			panel.paramsPanel.loadProperties(parameters);
			// Parameter fields are editable only for a readable device and only when panel.mode is
			// not 4.
			panel.paramsPanel.setFieldsEnabled(panel.connectorInfo != null && panel.connectorInfo.isReadable() && panel.mode != 4);
			//-- load rfid reader configuration if necessary:
			if ( panel.connectorInfo != null && panel.connectorInfo.getDeviceName() != null && panel.connectorInfo.getDeviceName().equals("RFID_READER") )
			{
				((CardLayout)panel.settingsPanel.getLayout()).show(panel.settingsPanel, "rfidreader");
				// The RFID card receives the same parameters that were just loaded into the params
				// panel.
				panel.rfidPanel.loadProperties(parameters);
			}
			else if ( panel.connectorInfo != null && panel.connectorInfo.getDeviceName() != null && panel.connectorInfo.getDeviceName().equals("CHARGER") )
				((CardLayout)panel.settingsPanel.getLayout()).show(panel.settingsPanel, "charger");
			else
				((CardLayout)panel.settingsPanel.getLayout()).show(panel.settingsPanel, "empty");
			// Runs for every model, not only RFID readers, so the RFID panel's read-only state
			// always follows panel.mode.
			panel.rfidPanel.setReadOnly(panel.mode == 4);
			panel.rfidPanel.refreshFieldStates();
			//-- update configuration info fields:
			boolean isBuiltInDevice = (deviceMdel != null && !deviceMdel.trim().isEmpty());
			if ( !isBuiltInDevice )
			{
				panel.textFieldDVBAYS_I18N.setText(null);
				panel.textFieldDVPROGRAMS_I18N.setText(null);
				panel.textFieldDVSTATUS_I18N.setText(null);
			}
			else
			{
				String[] bays = SerialDevice.getModelSettings(deviceMdel);
				panel.textFieldDVBAYS_I18N.setText(StringUtil.join(bays, " "));
				String[] programs = SerialDevice.getModelDataBits(deviceMdel);
				panel.textFieldDVPROGRAMS_I18N.setText(StringUtil.join(programs, " "));
				String[] status = SerialDevice.getModelStopBits(deviceMdel);
				panel.textFieldDVSTATUS_I18N.setText(StringUtil.join(status, " "));
			}
			// The three configuration fields are editable only for a model that is not built in
			// and only when panel.mode is not 4.
			panel.textFieldDVBAYS_I18N.setEnabled(!isBuiltInDevice && panel.mode != 4);
			panel.textFieldDVPROGRAMS_I18N.setEnabled(!isBuiltInDevice && panel.mode != 4);
			panel.textFieldDVSTATUS_I18N.setEnabled(!isBuiltInDevice && panel.mode != 4);
		}
	}
}
