/*
 * Finishes startup when the license status is already OK. It follows the same order as
 * PostStartupTask: refreshing menus, opening database connections, restoring the layout, and
 * registering the first database session window and a log file tab. Before the welcome message, it
 * shows the trial hint for trial licenses and exits with 0 when that dialog returns true. It then
 * starts the previous-log and device-data checks and, in interactive mode, queues TrialShowTask.
 */
package com.lf.battman.gui;

import com.lf.battman.core.AppCore;
import com.lf.battman.core.BattmanResources;
import com.lf.battman.core.DatabaseManager;
import com.lf.battman.core.License;
import com.lf.commons.docking.DockableWindow;
import com.lf.commons.docking.DockingContainer;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

class TrialStartupTask implements Runnable {
	// state variables
	final StartupTask parent;
	final DatabaseManager session;
	final License status;
	// constructor
	TrialStartupTask(StartupTask parent, com.lf.battman.core.DatabaseManager session,
			License status) {
		this.parent = parent;
		this.session = session;
		this.status = status;
	}
	// run
	@Override
	public void run() {
		// refresh window menus
		parent.gui.refreshMenus();
		// restore databases
		session.initConnections();
		// restore layout
		parent.gui.restoreLayout();
		// remember db session window info
		DockableWindow[] win;
		win = parent.app.getMainWindow()
				.dockingContainer.getWindows(
						com.lf.commons.docking.session.DbSessionWindowInfo.class);
		if (win.length >= 1) {
			com.lf.commons.docking.session.DbSessionWindowInfo info = (com.lf.commons.docking.session.DbSessionWindowInfo) win[0];
			parent.settings.registerUnit("DBSessionEmbedded", info);
		}
		// remember log file tab info
		final DockingContainer dc = parent.app.getMainWindow().dockingContainer;
		win = dc.getWindows(
						com.lf.commons.docking.output.OutputWindowInfo.class);
		if (win.length >= 1) {
			com.lf.commons.docking.output.OutputWindowInfo info = (com.lf.commons.docking.output.OutputWindowInfo) win[0];
			com.lf.commons.docking.output.LogFileTab tab = new com.lf.commons.docking.output.LogFileTab(parent.app.getPreviousLogFile(), null);
			String helpId = AppCore.getDbString("COMMONS_HELP_ID_OUTPUT_WINDOW_LOGFILE_TAB");
			if (helpId != null) {
				tab.setHelpId(helpId);
			}
			info.addTab(tab);
			parent.app.getSettings().registerUnit("LogFileTab", tab);
		}
		// trial license: show hint, exit when it tells so
		if (status.isTrial()
				&& com.lf.commons.dialogs.TrialHintDialog
						.show(dc, status, parent.config,
								"TrialHint")) {
			AppCore.exit(0);
		}
		// show welcome message
		ImageIcon defaultIcon = BattmanResources.loadIcon(BattmanResources.batteryIcon);
		String msg = AppCore.getText(MainFrame.class, "WELCOME");
		parent.gui.statusBar.showMessage(msg, defaultIcon, 10000);
		// check out previous log files
		BattManGUI.showPreviousLogs();
		// check out device data files
		BattManGUI.showDeviceData();
		// database session dialog
		if (parent.settings.isInteractive()) {
			SwingUtilities.invokeLater(new TrialShowTask(this));
		}
	}
}
