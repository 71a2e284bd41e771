/*
 * Passes row state 'D' to the panel's changeRowState, the same call the "Trash" command makes.
 */
package com.lf.battman.battery;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class TrashAction extends AbstractAction {
	final MeasurementPanel2 panel;

	TrashAction (MeasurementPanel2 panel, String text) {
		super(text);
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.changeRowState('D');

	}
}
