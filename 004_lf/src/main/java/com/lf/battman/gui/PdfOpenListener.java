/*
 * Watches a task and acts once it reaches the finished state and the target path exists as a
 * regular file. It then opens that file and shows a ten-second status hint naming it.
 */
package com.lf.battman.gui;

import com.lf.battman.core.AppCore;
import com.lf.commons.docking.DockingContainer;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.StatusBar;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.task.MonitoredTask;
import com.lf.commons.task.TaskStateListener;

import java.io.File;
import java.util.regex.Matcher;

final class PdfOpenListener implements TaskStateListener {
	final File file;
	final MainFrame owner;

	PdfOpenListener(final File file, MainFrame owner) {
		this.file = file;
		this.owner = owner;
	}

	@Override
	public void onStateChanged(MonitoredTask task) {
		if (task.getState() == MonitoredTask.FINISHED && file.isFile() && file.exists()) {
			final DockingContainer dc = owner.dockingContainer;
			// A missing container leaves the status bar argument null when opening the file.
			final StatusBar dbsb = (dc == null) ? null : dc.getStatusBar();
			ImageUtil.openFile(file, owner, dbsb);
			String message = AppCore.getText(AppMenuHandler.class,
					"PDF_HINT");
			// Backslashes become forward slashes, and the path is quoted so any $ or \ in it stay
			// literal. For example, C:\out\a.pdf is shown as C:/out/a.pdf in place of %file%.
			message = message.replaceAll("(%file%)", Matcher.quoteReplacement(file
					.toString().replaceAll("([\\\\])", "/")));
			owner.statusBar.showMessage(message,
					MessageLevel.INFO, 10000);
		}
	}
}
