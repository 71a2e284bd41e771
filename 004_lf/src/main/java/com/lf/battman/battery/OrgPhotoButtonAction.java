/*
 * Handles one button event from the battery edit panel. The organization buttons open the
 * organization editor in add, edit, copy or view mode for the selected manufacturer. Apart from
 * viewing, they reload the manufacturer combo with the OGID returned. The open and clear buttons
 * load or drop the battery photo and report status through the panel's progress dialog. Events
 * from any other source do nothing.
 */
package com.lf.battman.battery;

import com.lf.battman.core.AppCore;
import com.lf.battman.battery.query.OrganizationDao;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.dialog.FileDialogs;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.io.FileFilter;
import com.lf.commons.util.ArrayUtil;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JFileChooser;

class OrgPhotoButtonAction implements Runnable
{
	final BatteryEditPanel panel;
	final ActionEvent event;
	
	OrgPhotoButtonAction(BatteryEditPanel panel, ActionEvent event)
	{
		this.panel = panel;
		this.event = event;
	}
	
	@Override
	public void run()
	{
		Object source = event.getSource();
		int orgid = -1;
		// orgid stays -1 when nothing is selected or the selected value is not an integer.
		try { orgid = Integer.parseInt(String.valueOf(((ComboItem)panel.comboManufacturer.getSelectedItem()).getValue())); }
		catch ( Exception ex ) { }
		if ( source == (panel.buttonAddOrg_I18N) )
		{
			// Add always starts from id "-1"; edit, copy and view pass the selected orgid with
			// modes 2, 3 and 4.
			Vector v = OrganizationDao.editOrganizations(new String[] {"-1"}, 1, null);
			if ( v != null && !v.isEmpty() )
			{
				try
				{
					// The last record in the returned Vector decides the new selection; a parse
					// failure skips the reload silently.
					Properties p = (Properties)v.elementAt(v.size()-1);
					orgid = Integer.parseInt(p.getProperty("OGID"));
					panel.reloadManufacturers(orgid);
				}
				catch ( Exception ex ) { }
			}
		}
		else if ( source == (panel.buttonEditOrg_I18N) )
		{
			Vector v = OrganizationDao.editOrganizations(new String[] {String.valueOf(orgid)}, 2, null);
			if ( v != null && !v.isEmpty() )
			{
				try
				{
					Properties p = (Properties)v.elementAt(v.size()-1);
					orgid = Integer.parseInt(p.getProperty("OGID"));
					panel.reloadManufacturers(orgid);
				}
				catch ( Exception ex ) { }
			}
		}
		else if ( source == (panel.buttonViewOrg_I18N) )
		{
			// The view result is ignored, and the combo stays as it was.
			OrganizationDao.editOrganizations(new String[] {String.valueOf(orgid)}, 4, null);
		}
		else if ( source == (panel.buttonCopyOrg_I18N) )
		{
			Vector v = OrganizationDao.editOrganizations(new String[] {String.valueOf(orgid)}, 3, null);
			if ( v != null && !v.isEmpty() )
			{
				try
				{
					Properties p = (Properties)v.elementAt(v.size()-1);
					orgid = Integer.parseInt(p.getProperty("OGID"));
					panel.reloadManufacturers(orgid);
				}
				catch ( Exception ex ) { }
			}
		}
		else if ( source == (panel.buttonOpenFile_I18N) )
		{
			// Clears the previous message before a file is chosen, so old failure text does not
			// linger.
			panel.progressDialog.setMessage((String)null);
			
			//-- select file dialog:
			Vector fileTypes = ImageUtil.getFileFilters();
			FileFilter[] fileFilters = new FileFilter[fileTypes.size()];
			ArrayUtil.copyInto(fileTypes, fileFilters);
			File[] files = FileDialogs.chooseFiles(panel, AppCore.getText(BatteryEditPanel.class, "OPEN_DIALOG_TITLE"), CommonsCore.getString("COMMONS_HELP_ID_FILE_SYSTEM_DIALOG_OPEN_FILE"), fileFilters, true, null, JFileChooser.FILES_ONLY, false, null, AppCore.getInstance().getSettings(), "FileDialogBatteryPhoto", FileDialogs.MODE_OPEN, null, null, null, null);
			// Only files[0] is loaded; a failed open or load is printed and shown as OPEN_FAILED.
			if ( files != null )
			{
				try
				{
					FileInputStream fis = new FileInputStream(files[0]);
					panel.loadPhoto(fis, files[0].getName(), true);
				}
				catch ( Exception ex ) { ex.printStackTrace(); panel.progressDialog.setMessage(AppCore.getText(BatteryEditPanel.class, "OPEN_FAILED")); }
			}
		}
		else if ( source == (panel.buttonClearPreview_I18N) )
		{
			panel.progressDialog.setMessage((String)null);
			
			// Evaluated before photoData is nulled, so clearing an already empty preview leaves
			// photoChanged false.
			panel.photoChanged = (panel.photoData != null);
			panel.photoData = null;
			panel.photoName = null;
			panel.labelPreview_I18N.setIcon(null);
			panel.labelPreview_I18N.setToolTipText(null);
		}
	}
}
