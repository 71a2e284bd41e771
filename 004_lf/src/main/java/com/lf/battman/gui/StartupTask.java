/*
 * Checks the license at startup and picks the next startup thread. If the status is not OK, the
 * register dialog is shown, and the program exits unless a valid license results. The new license
 * and the evaluation marker are then written before PostStartupTask starts. An OK license goes
 * straight to TrialStartupTask.
 */
package com.lf.battman.gui;

import com.lf.battman.core.AppCore;
import com.lf.battman.core.DialogCache;
import com.lf.battman.core.License;
import com.lf.battman.core.OptionsManager;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.swing.RegisterDialog;
import com.lf.commons.io.FileUtil;

import java.io.File;

class StartupTask implements Runnable {
	// state variables
	final AppCore app;
	final MainFrame gui;
	final OptionsManager settings;
	final ConfigStore config;
	final BattManGUI frame;
	// constructor
	StartupTask(BattManGUI frame, AppCore app, MainFrame gui, OptionsManager settings, ConfigStore config) {
		this.frame = frame;
		this.app = app;
		this.gui = gui;
		this.settings = settings;
		this.config = config;
	}
	// run
	@Override
	public void run() {
		// database manager
		com.lf.battman.core.DatabaseManager session = app.getDatabaseManager();
		// get license
		License status = app.getLicenseInfo();
		// not valid ?
		if (!status.getStatus().equals("OK")) {
			// show dialog to enter license
			RegisterDialog registerDialog = (RegisterDialog) DialogCache.getInstance().request(
					DialogCache.registerDialogId);
			registerDialog.setLicense(status);
			registerDialog.showDialog();
			// new license entered ?
			if (!status.getStatus().equals("OK") || registerDialog.showDialog() == null) {
				AppCore.exit(1);
			}
			// write license file
			try {
				byte[] licenseBytes = ((com.lf.commons.licensing.EncodedLicense) app.getLicenseInfo()).getEncoded();
				if (licenseBytes != null) {
					FileUtil.writeFile(app.getLicenseFile().toString(),
							licenseBytes);
					// update/remove evaluation flag file
					File evaluationFile = app.getEvaluationFile();
					// Keeps the evaluation file in step with the license: it is removed for a full
					// license and created empty for a trial one.
					if (!app.getLicenseInfo().isTrial()) {
						if (evaluationFile.exists()) {
							evaluationFile.delete();
						}
					} else if (!evaluationFile.exists()) {
						FileUtil.writeFile(evaluationFile.toString(),
								new byte[0]);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// start GUI
			new Thread(new PostStartupTask(this, session), "[battman] BattMan")
					.start();
		} else {
			// start GUI with license check
			new Thread(new TrialStartupTask(this, session, status),
					"[battman] BattMan").start();
		}
	}
}
