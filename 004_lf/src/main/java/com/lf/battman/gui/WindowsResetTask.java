/*
 * Resets the window layout of the owner frame. It removes all windows, rebuilds them with
 * buildWindows(true), and then shows a five-second status confirmation.
 */
package com.lf.battman.gui;

import com.lf.battman.core.AppCore;
import com.lf.commons.gui.status.MessageLevel;

class WindowsResetTask implements Runnable {

	final MainFrame owner;
	final MenuActionHandler parent;
	
	WindowsResetTask(MenuActionHandler parent, MainFrame owner) {
		this.parent = parent;
		this.owner = owner;
	}

	public void run() {
		owner.removeAllWindows();
		owner.buildWindows(true);
		final String msg = AppCore.getText(MainFrame.class, "WINDOWS_RESET");
		owner.statusBar.showMessage(msg,
				MessageLevel.INFO, 5000);
	}

}
