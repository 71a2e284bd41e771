/*
 * Creates an initial backup of selected tables into the first of the given files, and shows
 * progress and the outcome in the main frame's status bar. The status bar is set to indeterminate
 * before the backup task is built and shown. The finally block always resets it and reports
 * success or error with the file's display name.
 */
package com.lf.battman.gui;

import com.lf.commons.docking.DockingContainer;
import com.lf.commons.tasks.Task;
import com.lf.commons.gui.ResourceManager;

import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;

final class InitialDatasetTask implements Runnable {
	// state variables
	final MainFrame gui;
	final com.lf.commons.db.Database dbSession;
	final DockingContainer dialogs;
	final java.io.File[] backupFiles;
	final com.lf.commons.db.DbConnection dbConfig;
	final com.lf.battman.core.AppCore app;
	// constructor
	InitialDatasetTask(MainFrame gui, com.lf.commons.db.Database dbSession, DockingContainer dialogs,
			java.io.File[] backupFiles, com.lf.commons.db.DbConnection dbConfig, com.lf.battman.core.AppCore app) {
		this.gui = gui;
		this.dbSession = dbSession;
		this.dialogs = dialogs;
		this.backupFiles = backupFiles;
		this.dbConfig = dbConfig;
		this.app = app;
	}
	// run
	@Override
	public void run() {
		// Becomes true only if building and showing the task return without throwing; any
		// Throwable is printed and leads to the error message.
		boolean backupOk = false;
		try {
			// start status bar
			gui.statusBar.getProgressPanel().getProgressBar().setIndeterminate(true);
			String msg = com.lf.battman.core.AppCore.getText(BackupActions.class, "INITIAL_DATASETS");
			gui.statusBar.showMessage(msg, com.lf.commons.gui.status.MessageLevel.INFO);
			// backup settings
			String mode = null;
			Vector restriction = new Vector(0);
			// The one restriction entry pairs BATTMANDATA with an anchored pattern, so only exact
			// names match: ORGANIZATION, BATTERY and DEVICE match, while BATTERY_TYPE does not.
			restriction.addElement(new String[] { "BATTMANDATA", "(^ORGANIZATION$|^BATTERY$|^DEVICE$)", null });
			String[] repParams = dbSession.getParameters();
			Properties options = com.lf.commons.db.options.DatabaseOptions.getProperties();
			ImageIcon dataOutIcon = (ImageIcon) ResourceManager.getInstance().request(MainFrame.dataOutIcon.toString());
			// create backup file
			Task task = com.lf.commons.task.BackupCreatorTask.create(dataOutIcon, mode, dialogs.getOwnerFrame(),
					backupFiles[0], options, dbConfig, restriction, repParams, app.getDeployProps(), null, 4, null, null,
					null, false, null, true);
			dialogs.showTask(task, dataOutIcon, "BackupCreatorTaskDialog",
					null);
			backupOk = true;
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			// clear progress display
			gui.statusBar.getProgressPanel().getProgressBar().setIndeterminate(false);
			// backupFiles must hold at least one file, because both messages index element 0 here,
			// outside the try, so an empty array would throw from the finally block.
			String msg;
			if (backupOk) {
				msg = com.lf.battman.core.AppCore.getTextWithArgs(BackupActions.class, "INITIAL_DATASETS_OK", new String[] { "(%file%)" },
						new String[] { com.lf.commons.io.FileUtil.getDisplayName(backupFiles[0]) });
				gui.statusBar.showMessage(msg, com.lf.commons.gui.status.MessageLevel.SUCCESS, 5000);
			} else {
				msg = com.lf.battman.core.AppCore.getTextWithArgs(BackupActions.class, "INITIAL_DATASETS_ERROR", new String[] { "(%file%)" },
						new String[] { com.lf.commons.io.FileUtil.getDisplayName(backupFiles[0]) });
				// Errors stay up longer than success, 15000 against 5000.
				gui.statusBar.showMessage(msg, com.lf.commons.gui.status.MessageLevel.ERROR, 15000);
			}
		}
	}
}
