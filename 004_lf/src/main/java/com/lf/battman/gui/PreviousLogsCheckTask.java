/*
 * Waits five seconds, then looks in the log directory for log files named after the deployment's
 * log file and matched against the FINAL_LOG text. If any are found and the SUPPRESSED_APP_DIED
 * check allows it, they are passed to SupportReporter.reportProblem.
 */
package com.lf.battman.gui;

import com.lf.battman.core.AppCore;
import com.lf.battman.core.OptionsManager;
import com.lf.commons.logging.LogFiles;

import java.io.File;
import java.util.logging.Level;

final class PreviousLogsCheckTask implements Runnable {
	public void run() {
		// wait a bit before checking
		try { Thread.sleep(5 * 1000); } catch (Exception ex) /* ok */ {}
		// check out
		AppCore.log(Level.CONFIG,
				"Check out previous log files");
		AppCore app = AppCore.getInstance();
		OptionsManager settings = app.getSettings();
		String file = app.getDeployProps().getLogFileName();
		File dir = app.getSettings().getLogDir();
		String timeMark = AppCore.getTextFromTexts(AppMenuHandler.class,
				"FINAL_LOG");
		// When settings are not interactive, no report is made and the store is not read.
		boolean suppress = settings.isInteractive() && com.lf.commons.ui.options.SuppressedOptions.isDialogShown(
				"OptionsSuppressed", settings.getStore(),
				"SUPPRESSED_APP_DIED", true);
		File[] foundFiles = LogFiles.findLogFiles(file, dir,
				timeMark);
		// interrupted report ?
		if (foundFiles.length != 0 && suppress) {
			// report error
			SupportReporter.reportProblem(
					3,
					foundFiles);
		}
	}
}
