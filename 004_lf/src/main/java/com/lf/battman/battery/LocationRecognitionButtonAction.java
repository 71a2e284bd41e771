/*
 * Handles one button event from the location editor panel. The recognize button runs clipboard
 * recognition, the open button lets the user pick an image file to load as the location photo, and
 * the clear button drops the photo and its preview. Any other event source is ignored.
 */
package com.lf.battman.battery;

import com.lf.battman.core.AppCore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.dialog.FileDialogs;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.io.FileFilter;
import com.lf.commons.util.ArrayUtil;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;
import javax.swing.JFileChooser;

class LocationRecognitionButtonAction implements Runnable
{
	final LocationEditorPanel panel;
	final ActionEvent event;
	
	LocationRecognitionButtonAction(LocationEditorPanel panel, ActionEvent event)
	{
		this.panel = panel;
		this.event = event;
	}
	
	@Override
	public void run()
	{
		Object source = event.getSource();
		if ( source == (panel.buttonRecognize_I18N) )
			panel.recognizeClipboard();
		else if ( source == (panel.buttonOpenFile_I18N) )
		{
			// Clears an earlier status message, so only the outcome of this open attempt is shown.
			panel.statusHandler.setMessage((String)null);
			
			//-- select file dialog:
			Vector fileTypes = ImageUtil.getFileFilters();
			FileFilter[] fileFilters = new FileFilter[fileTypes.size()];
			ArrayUtil.copyInto(fileTypes, fileFilters);
			File[] files = FileDialogs.chooseFiles(panel, AppCore.getText(LocationEditorPanel.class, "OPEN_DIALOG_TITLE"), CommonsCore.getString("COMMONS_HELP_ID_FILE_SYSTEM_DIALOG_OPEN_FILE"), fileFilters, true, null, JFileChooser.FILES_ONLY, false, null, AppCore.getInstance().getSettings(), "FileDialogLocationPhoto", FileDialogs.MODE_OPEN, null, null, null, null);
			// Only the first selected file is used; a failure to open or load it is printed and
			// reported as OPEN_FAILED.
			if ( files != null )
			{
				try
				{
					FileInputStream fis = new FileInputStream(files[0]);
					panel.loadPhoto(fis, files[0].getName(), true);
				}
				catch ( Exception ex ) { ex.printStackTrace(); panel.statusHandler.setMessage(AppCore.getText(LocationEditorPanel.class, "OPEN_FAILED")); }
			}
		}
		else if ( source == (panel.buttonClearPreview_I18N) )
		{
			panel.statusHandler.setMessage((String)null);
			
			// Computed before photoData is cleared, so photoChanged is true only when a photo
			// existed.
			panel.photoChanged = (panel.photoData != null);
			panel.photoData = null;
			panel.photoName = null;
			panel.labelPreview_I18N.setIcon(null);
			panel.labelPreview_I18N.setToolTipText(null);
		}
	}
}
