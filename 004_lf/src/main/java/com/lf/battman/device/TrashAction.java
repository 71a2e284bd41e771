/*
 * Bound to the table's "cut" action key, so the cut keystroke sets the selected devices to row
 * state 'D' instead of using the clipboard.
 */
package com.lf.battman.device;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class TrashAction extends AbstractAction {
	final DeviceListPanel panel;

	TrashAction(DeviceListPanel panel, String name) {
		super(name);
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.changeStatus('D');
	}
}
