/*
 * Rescans serial ports after a delay. The background step shows a busy status message, scans the
 * ports and rebuilds the serial-port menu. On completion the number of ports is reported in the
 * status bar for fifteen seconds. In both steps, exceptions are printed and otherwise ignored.
 */
package com.lf.battman.gui;

import com.lf.battman.core.AppCore;
import com.lf.commons.gui.DelayedWorker;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.io.SerialPortRegistry;

class RescanPortsTask extends DelayedWorker {

	final MainFrame owner;
	final MenuActionHandler parent;

	RescanPortsTask(MenuActionHandler parent, final int delayMsec, MainFrame owner) {
		super(delayMsec);
		this.parent = parent;
		this.owner = owner;
	}

	public Object doInBackground() {
		try {
			String message = AppCore.getText(AppMenuHandler.class,
					"RESCANNING");
			owner.dockingContainer.getStatusBar()
					.showMessage(message,
							MessageLevel.BUSY);
			SerialPortRegistry.getInstance().scanPorts();
			owner.updateSerialPortMenu(null, null, true);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void done() {
		try {
			// The count comes from a second scan rather than the background one, so it reflects
			// the ports present at completion.
			int cnt = SerialPortRegistry.getInstance().scanPorts().length;
			String message = AppCore.getTextWithArgs(AppMenuHandler.class,
					"RESCANNED_PORTS", new String[] { "(%count%)" },
					new String[] { String.valueOf(cnt) });
			owner.dockingContainer.getStatusBar()
					.showMessage(message,
							MessageLevel.INFO, 15000);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
