/*
 * Waits ten seconds, then lists the device data files in the configured device data directory that
 * pass the FILTER_FILE_LOGS file type. If any are found and the SUPPRESSED_FILE_LOGS check allows
 * it, a dialog asks whether to import them. The dialog's flag is stored back for the next run, and
 * a choice of 0 passes the found files to BackupActions.importFileLogs.
 */
package com.lf.battman.gui;

import com.lf.battman.core.AppCore;
import com.lf.battman.core.OptionsManager;
import com.lf.commons.dialogs.OptionDialog;
import com.lf.commons.io.FileFilter;
import com.lf.commons.io.FileUtil;

import java.awt.Dimension;
import java.io.File;
import java.util.logging.Level;

import javax.swing.JDialog;

final class DeviceDataImportCheckTask implements Runnable {
	public void run() {
		// wait a bit before checking
		try { Thread.sleep(10 * 1000); } catch (Exception ex) /* ok */ {}
		// check out
		AppCore.log(Level.CONFIG,
				"Check out device data files");
		AppCore app = AppCore.getInstance();
		OptionsManager settings = app.getSettings();
		// The check short-circuits: when settings are not interactive, the store is never read and
		// no dialog is shown.
		boolean suppress = settings.isInteractive() && com.lf.commons.ui.options.SuppressedOptions.isDialogShown(
				"OptionsSuppressed", settings.getStore(),
				"SUPPRESSED_FILE_LOGS", true);
		FileFilter filter = settings
				.getFileType("FILTER_FILE_LOGS");
		File[] foundFiles = FileUtil.listFiles(settings.getDevDataDir(),
				filter);
		// files found that could be imported ?
		if (foundFiles.length != 0 && suppress) {
			// display dialog to ask importing
			OptionDialog dialog = OptionDialog
					.create(app.getMainWindow().dockingContainer);
			dialog.setHelpId(AppCore.getDbString("BATTMAN_HELP_ID_DEVDATA_IMPORT"));
			dialog.setMessage(
					AppCore.getText(BattManGUI.class,
							"ASK_IMPORT"));
			dialog.setCloseKey(27);
			AppCore.getInstance().showAppMenuDialog((JDialog) dialog);
			dialog.setSize(new Dimension(440, 220));
			dialog.setFlag(
					AppCore.getText(SupportReporter.class,
							"DIALOG_FLAG"), false);
			dialog.setButtonText(
					AppCore.getText(BattManGUI.class,
							"BUTTON_IMPORT"));
			dialog.setMessageType(2);
			dialog.setDefaultOption(1);
			String supp = "ImportFileLogs";
			// The dialog stays registered under ImportFileLogs only while its choice and flag are
			// read, and is unregistered right after.
			AppCore.registerUnit(supp, dialog);
			int choice = dialog.getChoice();
			boolean flagCheck = dialog.isFlagSelected();
			// Stores the inverse of the flag, which starts unticked, so a ticked flag writes false
			// under the same key that the check at the top reads.
			com.lf.commons.ui.options.SuppressedOptions.setDialogShown(
					"OptionsSuppressed", settings.getStore(),
					"SUPPRESSED_FILE_LOGS", !flagCheck);
			AppCore.unregisterUnitByName(supp);
			// import files
			if (choice == 0) {
				BackupActions.importFileLogs(foundFiles,
						null);
			}
		}
	}
}
