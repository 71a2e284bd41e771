/*
 * Bound to the table's "copy" action key, so the copy keystroke opens the device Copy dialog
 * instead of copying to the clipboard.
 */
package com.lf.battman.device;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CopyAction extends AbstractAction {
	final DeviceListPanel panel;

	CopyAction(DeviceListPanel panel, String name) {
		super(name);
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.runAction("Copy");
	}
}
