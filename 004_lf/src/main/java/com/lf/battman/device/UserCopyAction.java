/*
 * Swing action that, when fired, asks its UserPanel to open the row dialog in copy mode.
 */
package com.lf.battman.device;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UserCopyAction extends AbstractAction {

	final UserPanel panel;

	UserCopyAction(UserPanel panel, String command) {
		super(command);
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.openRowDialog("Copy");
	}

}
