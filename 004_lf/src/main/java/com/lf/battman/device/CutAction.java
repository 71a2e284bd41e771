/*
 * Binds the table's cut key action to trashing the selected users through changeStatus('D').
 */
package com.lf.battman.device;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CutAction extends AbstractAction {

	CutAction(UserPanel instance, String command) {
		super(command);
		this.panel = instance;
	}

	final UserPanel panel;

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.changeStatus('D');
	}

}
