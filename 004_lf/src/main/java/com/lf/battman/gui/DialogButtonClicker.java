/*
 * Waits in the background until the given dialog is on screen, then presses its default button
 * when the worker completes, after the configured start delay. This lets a dialog be confirmed
 * automatically.
 */
package com.lf.battman.gui;

import com.lf.commons.dialog.BasicDialog;
import com.lf.commons.dialog.panel.ButtonPanel;
import com.lf.commons.gui.DelayedWorker;

class DialogButtonClicker extends DelayedWorker {

	final BasicDialog dialog;
	final MenuActionHandler owner;
	
	DialogButtonClicker(MenuActionHandler owner, final int delayMsec, final BasicDialog dialog) {
		super(delayMsec);
		this.owner = owner;
		this.dialog = dialog;
	}

	public Object doInBackground() {
		try {
			// Polls every 100 ms; an interrupt or other exception ends the wait early.
			while (!dialog.isShowing())
				Thread.sleep(100);
		} catch (final Exception ignored) {
		}
		return null;
	}

	public void done() {
		((ButtonPanel) dialog.findComponent(ButtonPanel.class)).getDefaultButton()
				.doClick();
	}
}
