package com.lf.battman.device;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CopyAction2 extends AbstractAction {

	final UserPanel panel;

	CopyAction2(UserPanel panel, String command) {
		super(command);
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.openRowDialog("Copy");
	}

}
